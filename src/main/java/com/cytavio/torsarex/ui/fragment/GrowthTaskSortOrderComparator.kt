/*
 * Orders growth tasks by ascending sortOrder. Equal values compare as 0, so a stable sort keeps
 * their original order.
 */
package com.cytavio.torsarex.ui.fragment

import com.cytavio.torsarex.network.dto.SceneGrowthTaskDto
import java.util.Comparator

internal class GrowthTaskSortOrderComparator : Comparator<SceneGrowthTaskDto> {
    override fun compare(o1: SceneGrowthTaskDto, o2: SceneGrowthTaskDto): Int {
        return compareValues(o1.sortOrder, o2.sortOrder)
    }
}
