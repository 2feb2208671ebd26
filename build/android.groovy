// Android glue for a plain Maven build (no Gradle, no SDK). Run by gmavenplus-plugin:execute in
// phase 'initialize', after Maven has resolved the test-scope graph (AARs included, unusable as-is).
//  1. unpack every resolved AAR once into target/aar/<g>-<a>-<v>/ ; swap the artifact's file for its
//     classes.jar (+ libs/*.jar) with a class-path-able handler, so javac, kotlinc, surefire see it
//  2. aapt v1 (Debian): app res + every AAR's res -> target/resources.ap_ + target/R.txt
//  3. R.java: app R from aapt (or the committed one), each library's R from its own R.txt
//  4. com/android/tools/test_config.properties so Robolectric loads that .ap_ (binary resources)
//  0 (first). the sources: a copy of src/main/java without the committed R files and without the
//     files listed in build/not-compiling.txt, plus stubs/lib (and stubs/server for the tests);
//     res/values/public.xml made from the committed R files, pinning each id that a resource of
//     src/main/res defines
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def P = new Properties(); P.putAll(project.properties); P.putAll(session.userProperties)   // -Dx=y wins
def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
def aapt = P['android.aapt'] ?: 'aapt'
def frameworkRes = P['android.frameworkRes'] ?: '/usr/share/android-framework-res/framework-res.apk'
def frameworkApi = (P['android.frameworkApi'] ?: '29') as int   // Debian's framework-res.apk is API 29
def appPkg = P['android.package']
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def appRes = new File(base, 'src/main/res')
def rDir = appPkg.replace('.', '/')

// ---------- 0. sources ----------
def javaSrc = new File(base, 'src/main/java')
def waitList = new File(base, 'build/not-compiling.txt')
def waiting = (waitList.exists() ? waitList.readLines('UTF-8')*.trim().findAll { it && !it.startsWith('#') } : []) as Set
def srcCopy = new File(target, 'src-main')
srcCopy.deleteDir()
def committedR = []
int compiled = 0
javaSrc.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = javaSrc.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/' as char)
    if (rel ==~ /${rDir}\/R([.\$].*)?\.java/) { committedR << f; return }   // the second copy of R: aapt makes R
    if (rel in waiting) return
    def dst = new File(srcCopy, rel)
    dst.parentFile.mkdirs()
    java.nio.file.Files.copy(f.toPath(), dst.toPath(), java.nio.file.StandardCopyOption.COPY_ATTRIBUTES)
    compiled++
}
def unknown = waiting.findAll { !new File(javaSrc, it).exists() }
if (unknown) throw new IllegalStateException("build/not-compiling.txt names files that don't exist: ${unknown.take(10)}")
log.info("first-commit sources: ${compiled} compiled, ${waiting.size()} waiting (build/not-compiling.txt)")
project.compileSourceRoots.remove(javaSrc.path)
project.addCompileSourceRoot(srcCopy.path)
def stubLib = new File(base, 'stubs/lib')
if (stubLib.directory) project.addCompileSourceRoot(stubLib.path)
def stubServer = new File(base, 'stubs/server')   // the backend's stand-in: tests start it in-process
if (stubServer.directory) project.addTestCompileSourceRoot(stubServer.path)

// ---------- 0b. public.xml: the committed R files pin the ids of the resources that res/ defines
def defined = [:]   // "type/name with _ for ." -> name as written
def valueTypes = [string: 'string', color: 'color', dimen: 'dimen', style: 'style', plurals: 'plurals', integer: 'integer',
                  bool: 'bool', attr: 'attr', array: 'array', 'string-array': 'array', 'integer-array': 'array', font: 'font']
if (appRes.directory) appRes.eachDir { d ->
    def type = d.name.split('-')[0]
    d.eachFile { f ->
        if (type == 'values') {
            def t = f.getText('UTF-8')
            (t =~ /<([\w-]+)\s+(?:type="(\w+)"\s+)?name="([^"]+)"/).each { all, tag, itype, n ->
                def vt = tag == 'item' ? itype : valueTypes[tag]
                if (vt) defined["${vt}/${n.replace('.', '_')}"] = n
            }
        } else {
            def n = f.name.replaceAll(/(\.9)?\.\w+$/, '')
            defined["${type}/${n}"] = n
        }
    }
}
def cls_re = ~/^\s*public\s+(?:static\s+)?final\s+class\s+(?:R\$)?(\w+)/
def fld_re = ~/public\s+static\s+(?:final\s+)?int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;/
def pins = new TreeMap()   // id -> [type, name]
committedR.sort { it.name }.each { f ->
    def cur = null
    f.eachLine('UTF-8') { l ->
        def c = l =~ cls_re
        if (c.find() && c.group(1) != 'R') cur = c.group(1)
        (l =~ fld_re).each { all, n, v ->
            def name = cur == 'id' ? n : defined["${cur}/${n}"]
            if (name != null) pins[Long.decode(v)] = [cur, name]
        }
    }
}
log.info("public.xml: ${pins.size()} ids pinned from the committed R files")

def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
handler.language = 'java'
handler.extension = 'aar'

// framework attrs aapt can resolve (others, e.g. android:lStar, are dropped from styleables)
def fwAttrsFile = new File(aarRoot, "framework-attrs-${frameworkApi}.txt")
if (!fwAttrsFile.exists()) {
    aarRoot.mkdirs()
    def dump = [aapt, 'dump', 'resources', frameworkRes].execute().text
    fwAttrsFile.text = (dump =~ /spec resource 0x0101\w+ android:attr\/(\w+)/).collect { it[1] }.join('\n')
}
def fwAttrs = fwAttrsFile.readLines() as Set

// aapt v1 rejects some things AAPT2 accepts in AAR resources; rewrite them
def fixValues = { String t ->
    t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')              // <id name=x/>
     .replaceAll(/<attr format="[^"]*" name="(android:[^"]+)"/, '<attr name="$1"')       // re-typed android: attrs
     .replaceAll(/<attr name="(android:[^"]+)" format="[^"]*"/, '<attr name="$1"')
     .replaceAll(/\s*<attr name="android:(\w+)"\s*\/>/) { all, n -> n in fwAttrs ? all : '' } // newer than the framework
     .replaceAll(/<dimen name="([^"]+)">\s*(-?[0-9.]+%p?)\s*<\/dimen>/, '<item type="dimen" name="$1" format="fraction">$2</item>')
}
def tooNew = { String entry ->          // res/<dir>-v31/... needs a newer framework-res than we have
    def m = entry =~ /^res\/[^\/]*-v(\d+)(-[^\/]*)?\//
    m.find() && (m.group(1) as int) > frameworkApi
}

// ---------- 1. AARs ----------
def libs = []   // [pkg, dir] of non-test AARs with resources, in Maven's (depth-first) graph order
def rlibs = [:] // pkg -> [R.txt] of non-test AARs: their code reads <pkg>.R
def extraJars = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.baseVersion}")
    def stamp = new File(dir, '.unpacked')
    if (!stamp.exists()) {
        new ZipFile(a.file).withCloseable { z ->
            z.entries().findAll { !it.directory && !tooNew(it.name) }.each { e ->
                def f = new File(dir, e.name)
                f.parentFile.mkdirs()
                f.withOutputStream { o -> z.getInputStream(e).withCloseable { o << it } }
                if (e.name.startsWith('res/values') && e.name.endsWith('.xml')) {
                    def t = f.getText('UTF-8'), n = fixValues(t)
                    if (n != t) f.setText(n, 'UTF-8')
                }
            }
        }
        stamp.text = ''
    }
    def classes = new File(dir, 'classes.jar')
    if (classes.exists()) {
        a.file = classes
        a.artifactHandler = handler
    }
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { j ->
        def x = new DefaultArtifact(a.groupId, a.artifactId + '-libs-' + (j.name - '.jar'), a.versionRange,
                                    a.scope, 'jar', null, handler)
        x.file = j
        extraJars << x
    }
    if (!(a.scope in ['compile', 'runtime'])) return
    def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    def res = new File(dir, 'res')
    if (res.directory && res.list().length > 0) libs << [pkg, dir]
    def rtxt = new File(dir, 'R.txt')
    if (rtxt.length() > 0) rlibs.computeIfAbsent(pkg) { [] } << rtxt
}
// e.g. emoji2's libs/repackaged.jar. Must go into the resolved set: getArtifacts() is recomputed per mojo
if (extraJars) project.resolvedArtifacts = new LinkedHashSet(project.artifacts + extraJars)

// <macro> (AAPT2 only): collect, then inline @macro/x and drop the declarations
def macrosFile = new File(aarRoot, 'macros.properties')   // kept: unpacked copies are inlined only once
def macros = new Properties()
if (macrosFile.exists()) macrosFile.withReader('UTF-8') { macros.load(it) }
libs.each { pkg, dir ->
    new File(dir, 'res').eachDirMatch(~/values.*/) { d ->
        d.eachFile { f -> (f.getText('UTF-8') =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { macros[it[1]] = it[2].trim() } }
    }
}
macrosFile.withWriter('UTF-8') { macros.store(it, null) }
// every @+id/x anywhere: aapt v1 fails on @id/x used before (or in another file than) its @+id/x
def ids = new TreeSet()
def scanIds = { File resDir ->
    resDir.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.getText('UTF-8')
        (t =~ /@\+id\/([A-Za-z0-9_.]+)/).each { ids << it[1] }
        if (macros && t.contains('macro')) {
            def n = t.replaceAll(/\s*<macro name="[^"]+">[^<]*<\/macro>/, '')
                     .replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, name -> macros[name] ?: all }
            if (n != t) f.setText(n, 'UTF-8')
        }
    }
}
libs.each { pkg, dir -> scanIds(new File(dir, 'res')) }
if (appRes.directory) appRes.eachFileRecurse { f ->
    if (f.name.endsWith('.xml')) (f.getText('UTF-8') =~ /@\+id\/([A-Za-z0-9_.]+)/).each { ids << it[1] }
}
pins.values().findAll { it[0] == 'id' }.each { ids << it[1] }   // ids pinned in public.xml must be declared too
def idRes = new File(target, 'aapt-ids/res')
new File(idRes, 'values').mkdirs()
new File(idRes, 'values/ids.xml').setText('<resources>\n' +
    ids.collect { "  <item type=\"id\" name=\"${it}\"/>" }.join('\n') + '\n</resources>\n', 'UTF-8')

// ---------- 2a. type ids: aapt v1 insists that attr is type 0x01 ("First type is not attr!").
// If public.xml pins another type (AAPT2 layout: anim=0x01, attr=0x03) to 0x01, feed aapt a copy of
// res/ where that type and attr trade places, and trade them back in the outputs afterwards (2c).
def swapWith = 0
def resForAapt = new File(target, 'aapt-res/res')
resForAapt.deleteDir()
resForAapt.mkdirs()
if (appRes.directory) java.nio.file.Files.walk(appRes.toPath()).withCloseable { s -> s.each { src ->
    def dst = resForAapt.toPath().resolve(appRes.toPath().relativize(src).toString())
    if (java.nio.file.Files.isDirectory(src)) java.nio.file.Files.createDirectories(dst)
    else java.nio.file.Files.copy(src, dst)
} }
new File(resForAapt, 'values').mkdirs()
def typeOf = { long id -> (int) ((id >> 16) & 0xff) }
if (pins.any { id, tn -> tn[0] != 'attr' && typeOf(id) == 1 }) {
    def used = pins.keySet().collect(typeOf) as Set
    def attrPin = pins.find { id, tn -> tn[0] == 'attr' }   // pinned attrs trade places with that type
    swapWith = P['android.attrTypeId'] ? Integer.decode(P['android.attrTypeId']) : attrPin ? typeOf(attrPin.key) : (2..0xff).find { !(it in used) }
    log.info(String.format('type ids: attr is built as 0x01 and moved to 0x%02x afterwards', swapWith))
}
def idForAapt = { long id -> int ti = typeOf(id)
    !swapWith ? id : ti == 1 ? (id & 0xff00ffffL) | ((long) swapWith << 16) : ti == swapWith ? (id & 0xff00ffffL) | (1L << 16) : id }
new File(resForAapt, 'values/public.xml').setText('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + pins.collect { id, tn ->
    "    <public type=\"${tn[0]}\" name=\"${tn[1]}\" id=\"${String.format('0x%08x', idForAapt(id))}\" />" }.join('\n') + '\n</resources>\n', 'UTF-8')

// ---------- 2. aapt ----------
def genDir = new File(target, 'generated-sources/aapt')
def apk = new File(target, 'resources.ap_')
genDir.deleteDir()
genDir.mkdirs()
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id', '--no-version-vectors',
           '-M', manifest.path, '-I', frameworkRes, '-J', genDir.path, '-F', apk.path,
           '--output-text-symbols', target.path,
           '-S', resForAapt.path, '-S', idRes.path]
libs.each { cmd += ['-S', new File(it[1], 'res').path] }
def assets = new File(base, 'src/main/assets')
if (assets.directory) cmd += ['-A', assets.path]
new File(target, 'aapt-cmd.txt').text = cmd.join(' ')
def t0 = System.currentTimeMillis()
def proc = cmd.execute()
def out = new StringBuilder(), err = new StringBuilder()
proc.waitForProcessOutput(out, err)
if (proc.exitValue() != 0) {
    throw new IllegalStateException("aapt failed (${proc.exitValue()}), command in target/aapt-cmd.txt:\n${err}")
}
log.info("aapt: ${libs.size()} AAR res dirs, ${ids.size()} ids, ${macros.size()} macros inlined, ${System.currentTimeMillis() - t0} ms")

// ---------- 2c. trade the type ids back in resources.ap_ (arsc + every binary XML), R.txt, R.java
if (swapWith) {
    final int A = 1, B = swapWith
    def fix = { int id -> int pk = id >>> 24, ty = (id >>> 16) & 0xff
        (pk == 0x7f && (ty == A || ty == B)) ? (int) ((id & 0xff00ffffL) | ((long) (ty == A ? B : A) << 16)) : id }
    def isRef = { int dt -> dt == 1 || dt == 2 || dt == 7 || dt == 8 }   // (dynamic) reference / attribute
    def fixValue = { java.nio.ByteBuffer b, int at -> if (isRef(b.get(at + 3) & 0xff)) b.putInt(at + 4, fix(b.getInt(at + 4))) }
    def patchArsc = { byte[] bytes ->
        def b = java.nio.ByteBuffer.wrap(bytes).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        int pos = b.getShort(2) & 0xffff
        while (pos < bytes.length) {
            int type = b.getShort(pos) & 0xffff, size = b.getInt(pos + 4)
            if (type == 0x0200) {                                    // package
                int hs = b.getShort(pos + 2) & 0xffff
                if ((b.getInt(pos + 8) & 0xff) == 0x7f) {
                    int sp = pos + b.getInt(pos + 268)                // type string pool: swap names A-1 / B-1
                    int offs = sp + (b.getShort(sp + 2) & 0xffff)
                    int oa = b.getInt(offs + 4 * (A - 1)), ob = b.getInt(offs + 4 * (B - 1))
                    b.putInt(offs + 4 * (A - 1), ob); b.putInt(offs + 4 * (B - 1), oa)
                }
                int c = pos + hs
                while (c < pos + size) {
                    int ct = b.getShort(c) & 0xffff, chs = b.getShort(c + 2) & 0xffff, cs = b.getInt(c + 4)
                    if (ct == 0x0202 || ct == 0x0201) {               // typeSpec / type: the id byte
                        int id = b.get(c + 8) & 0xff
                        if ((b.getInt(pos + 8) & 0xff) == 0x7f && (id == A || id == B)) b.put(c + 8, (byte) (id == A ? B : A))
                    }
                    if (ct == 0x0201) {
                        if ((b.get(c + 9) & 0x01) != 0) throw new IllegalStateException('sparse types not handled')
                        int n = b.getInt(c + 12), start = c + b.getInt(c + 16)
                        for (int i = 0; i < n; i++) {
                            int off = b.getInt(c + chs + 4 * i)
                            if (off == -1) continue
                            int e = start + off, es = b.getShort(e) & 0xffff, ef = b.getShort(e + 2) & 0xffff
                            if ((ef & 0x0001) != 0) {                 // map entry: parent, then {name, value}*
                                b.putInt(e + 8, fix(b.getInt(e + 8)))
                                int cnt = b.getInt(e + 12), m = e + es
                                for (int k = 0; k < cnt; k++, m += 12) { b.putInt(m, fix(b.getInt(m))); fixValue(b, m + 4) }
                            } else fixValue(b, e + es)
                        }
                    }
                    c += cs
                }
            }
            pos += size
        }
        bytes
    }
    def patchXml = { byte[] bytes ->
        def b = java.nio.ByteBuffer.wrap(bytes).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        if (bytes.length < 8 || b.getShort(0) != 0x0003) return bytes
        int pos = b.getShort(2) & 0xffff
        while (pos < bytes.length) {
            int type = b.getShort(pos) & 0xffff, hs = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4)
            if (type == 0x0180) for (int i = pos + hs; i < pos + size; i += 4) b.putInt(i, fix(b.getInt(i)))
            if (type == 0x0102) {                                    // start element: attributes' typed values
                int ext = pos + hs, aStart = b.getShort(ext + 8) & 0xffff, aSize = b.getShort(ext + 10) & 0xffff
                int aCount = b.getShort(ext + 12) & 0xffff
                for (int i = 0; i < aCount; i++) fixValue(b, ext + aStart + i * aSize + 12)
            }
            if (type == 0x0104) fixValue(b, pos + hs + 4)            // CDATA
            pos += size
        }
        bytes
    }
    def tmp = new File(target, 'resources.ap_.tmp')
    new ZipFile(apk).withCloseable { z ->
        new java.util.zip.ZipOutputStream(new FileOutputStream(tmp)).withCloseable { zo ->
            z.entries().each { e ->
                byte[] data = z.getInputStream(e).bytes
                if (e.name == 'resources.arsc') data = patchArsc(data)
                else if (e.name.endsWith('.xml')) data = patchXml(data)
                def ne = new java.util.zip.ZipEntry(e.name)
                ne.method = e.method
                if (e.method == java.util.zip.ZipEntry.STORED) {
                    def crc = new java.util.zip.CRC32(); crc.update(data)
                    ne.size = data.length; ne.compressedSize = data.length; ne.crc = crc.value
                }
                zo.putNextEntry(ne); zo.write(data); zo.closeEntry()
            }
        }
    }
    apk.delete(); tmp.renameTo(apk)
    def hex = { String s -> s.replaceAll(/0x7f([0-9a-f]{2})([0-9a-f]{4})/) { all, t, e ->
        int ti = Integer.parseInt(t, 16); ti == A ? String.format('0x7f%02x%s', B, e) : ti == B ? "0x7f01${e}" : all } }
    def rtxt = new File(target, 'R.txt'); rtxt.setText(hex(rtxt.getText('UTF-8')), 'UTF-8')
    def appR = new File(genDir, appPkg.replace('.', '/') + '/R.java'); appR.setText(hex(appR.getText('UTF-8')), 'UTF-8')
}

// ---------- 3. R classes ----------
// final ids: target/R.txt lines "int <type> <name> <value>" / "int[] styleable <name> { ... }"
def table = [:]
new File(target, 'R.txt').eachLine { l ->
    def p = l.split(' ', 4)
    if (p[0] == 'int' && p[1] != 'styleable') table["${p[1]}/${p[2]}"] = p[3]
}
def missing = 0
rlibs.each { pkg, rtxts ->
    if (pkg == appPkg) return
    def types = new TreeMap()   // type -> (name -> java line)
    def styleable = null        // [name, androidIds(list by old index), children(list of [attrName, oldIdx])]
    def flush = {
        if (styleable == null) return
        def (sName, oldIds, kids) = styleable
        def resolved = kids.collect { k ->
            def (an, idx) = k
            long id = an.startsWith('android_') ? Long.decode(oldIds[idx])
                                                : Long.decode(table["attr/${an}"] ?: { missing++; '0' }())
            [an, id]
        }.sort { x, y -> Long.compareUnsigned(x[1], y[1]) }
        def lines = types.computeIfAbsent('styleable') { new TreeMap() }
        if (lines.containsKey(sName)) { styleable = null; return }
        lines[sName] = "    public static final int[] ${sName} = { ${resolved.collect { String.format('0x%08x', it[1]) }.join(', ')} };\n" +
            resolved.withIndex().collect { r, i -> "    public static int ${sName}_${r[0]} = ${i};" }.join('\n')
        styleable = null
    }
    rtxts.each { rtxt -> rtxt.eachLine { l ->
        def p = l.split(' ', 4)
        if (p[0] == 'int[]') {
            flush()
            def arr = (l =~ /\{(.*)\}/)[0][1].split(',')*.trim().findAll { it }
            styleable = [p[2], arr, []]
        } else if (p[1] == 'styleable') {
            styleable[2] << [p[2].substring(styleable[0].length() + 1), p[3] as int]
        } else {
            flush()
            def v = table["${p[1]}/${p[2]}"]
            if (v == null) { missing++; v = '0' }
            types.computeIfAbsent(p[1]) { new TreeMap() }[p[2]] = "    public static int ${p[2]} = ${v};"
        }
    }
    flush() }
    def f = new File(genDir, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.withWriter('UTF-8') { w ->
        w << "package ${pkg};\n\npublic final class R {\n"
        types.each { type, lines -> w << "  public static final class ${type} {\n" << lines.values().join('\n') << "\n  }\n" }
        w << "}\n"
    }
}
if (missing) log.info("library R: ${missing} symbols not in the table (API>${frameworkApi} only), set to 0")

project.addCompileSourceRoot(genDir.path)

// ---------- 4. Robolectric ----------
def cfgDir = new File(target, 'generated-test-resources/com/android/tools')
cfgDir.mkdirs()
def props = new Properties()
props['android_merged_manifest'] = manifest.absolutePath
props['android_resource_apk'] = apk.absolutePath
props['android_custom_package'] = appPkg
if (assets.directory) props['android_merged_assets'] = assets.absolutePath
new File(cfgDir, 'test_config.properties').withWriter { props.store(it, null) }
