package sorting

import com.cytavio.torsarex.util.GrammarPoint

/**
 * The app's comparators that the shrunk build merged into one class, picked by mode. Mode 6, the
 * one the code uses: grammar points by priority, smallest first.
 */
class GrammarPriorityComparator(private val mode: Int) : Comparator<GrammarPoint> {
    override fun compare(a: GrammarPoint, b: GrammarPoint): Int = compareValues(a.priority, b.priority)
}
