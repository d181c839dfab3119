/*
 * Gets an Android app's resources, manifest and library classes ready for a Maven build. The steps
 * in main run in a fixed order. AARs are unpacked first, because later steps read each library's
 * res/, manifest, assets and R.txt from its unpacked folder under out. The static base and out are
 * set by main and read by the helpers, so the helpers work only after main has parsed its
 * arguments. Rewritten res folders, the merged manifest and the merged assets all go into one aapt
 * call, and the R.txt it writes feeds every generated R class. Stamp files skip unpacking and
 * class extraction when the inputs are unchanged, while fixed res, assets, aapt output and R
 * sources are rebuilt on every run.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Android build steps for a Maven build without Gradle or the Android SDK.
 * Run by exec-maven-plugin in generate-sources as  java tools/AndroidPrep.java key=value...
 *
 *  1. unpacks every AAR listed by dependency:build-classpath (includeTypes=aar) and puts the
 *     classes of classes.jar and libs/*.jar into target/classes (compile-scope AARs) or
 *     target/test-classes (test-only AARs), where javac, kotlinc and surefire find them;
 *  2. rewrites the AARs' res/ into a form Debian's aapt (v1) accepts (see fixValuesXml);
 *  3. merges the app manifest with the AARs' manifests (components, permissions; tools:node="remove");
 *  4. runs aapt once over app res + all AAR res (--auto-add-overlay) against framework-res.apk,
 *     giving target/android/resources.ap_ (resources.arsc + compiled XML) and R.txt;
 *  5. writes R.java for the app package (all symbols) and, from each AAR's R.txt, a small R.java
 *     for each library package (androidx.appcompat.R, com.google.android.material.R, ...);
 *  6. writes com/android/tools/test_config.properties into target/test-classes so that
 *     Robolectric (binary resources) loads that apk and the merged manifest.
 */
public class AndroidPrep {
    /**
     * Options from the key=value arguments; a key given twice keeps its last value.
     */
    static Map<String, String> opt = new HashMap<>();
    /**
     * base is the project folder made absolute; out is <target>/android, where the unpacked AARs,
     * fixed res, merged manifest, assets and aapt output go.
     */
    static Path base, out;
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String TOOLS_NS = "http://schemas.android.com/tools";

    public static void main(String[] args) throws Exception {
        // Every argument must contain '=': without it indexOf gives -1 and substring throws. The
        // value is everything after the first '=', so a=b=c gives key a and value b=c.
        for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
        base = Paths.get(opt.getOrDefault("basedir", ".")).toAbsolutePath();
        Path target = base.resolve(opt.getOrDefault("target", "target"));
        out = target.resolve("android");
        String aapt = opt.getOrDefault("aapt", "aapt");
        Path framework = Paths.get(opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk"));
        String minSdk = opt.getOrDefault("minSdk", "21"), targetSdk = opt.getOrDefault("targetSdk", "35");
        Path classesDir = target.resolve("classes"), testClassesDir = target.resolve("test-classes");
        Path rDir = target.resolve("generated-sources/android-r");
        long t0 = System.currentTimeMillis();

        List<Path> compileAars = readList(out.resolve("aars-compile.txt"));
        List<Path> allAars = readList(out.resolve("aars-test.txt"));
        Set<Path> compileSet = new HashSet<>(compileAars);
        // Paths from aars-test.txt that are already in the compile set are not added again. The
        // resulting order also sets the order of the -S folders, of the manifest merge and of
        // asset copying.
        List<Path> ordered = new ArrayList<>(compileAars);                 // compile first, then test-only
        for (Path p : allAars) if (!compileSet.contains(p)) ordered.add(p);

        // 1. unpack AARs, classes onto the class path
        List<Lib> libs = new ArrayList<>();
        for (Path aar : ordered) libs.add(unpack(aar, compileSet.contains(aar)));
        // Compile AARs go to classes and test-only AARs to test-classes. Each call has its own
        // stamp tag, so a change to one list does not redo the other's extraction.
        syncClasses(libs.stream().filter(l -> l.compile).collect(Collectors.toList()), classesDir, "compile");
        syncClasses(libs.stream().filter(l -> !l.compile).collect(Collectors.toList()), testClassesDir, "test");

        // 2. res fixes for aapt v1
        int fwApi = frameworkApi(aapt, framework);
        // fwApi decides which -vNN folders are kept, and fwAttrs decides which android: attrs in a
        // styleable survive (see copyFixedRes and fixValuesXml).
        Set<String> fwAttrs = frameworkAttrs(aapt, framework);
        Map<String, String> macros = new HashMap<>();
        // Macros from every library are gathered before any file is rewritten, since a @macro/
        // reference may name a macro from another library. A name defined twice keeps the later
        // library's body.
        for (Lib l : libs) if (l.res != null) collectMacros(l.res, macros);
        Path fixedRoot = out.resolve("res");
        // The fixed res tree is rebuilt from scratch, so nothing from an AAR that is no longer
        // listed stays behind.
        deleteTree(fixedRoot);
        List<String> missingAndroidAttrs = new ArrayList<>();
        for (Lib l : libs) if (l.res != null) {
            // Fixed res is named after the unpacked folder, whose name carries a path hash, so two
            // AARs with equal file names get separate folders.
            l.fixedRes = fixedRoot.resolve(l.dir.getFileName().toString());
            copyFixedRes(l.res, l.fixedRes, macros, fwApi, fwAttrs, missingAndroidAttrs);
        }

        // 3. manifest
        Path appManifest = base.resolve(opt.getOrDefault("manifest", "src/main/AndroidManifest.xml"));
        Path merged = out.resolve("AndroidManifest.xml");
        // The returned package names the app R class and Robolectric's custom package.
        String appPkg = mergeManifests(appManifest, libs, merged, minSdk, targetSdk);

        // assets: app + AARs, merged into one folder (aapt v1 takes one -A)
        Path assets = out.resolve("assets");
        deleteTree(assets);
        Path appAssets = base.resolve("src/main/assets");
        // copyTree never overwrites here, so app assets win over AAR assets, and among AARs the
        // first in order wins. anyAssets decides whether -A is passed at all.
        boolean anyAssets = copyTree(appAssets, assets, false);
        for (Lib l : libs) anyAssets |= copyTree(l.dir.resolve("assets"), assets, false);

        // 4. aapt
        Path apk = out.resolve("resources.ap_");
        Path aaptJava = out.resolve("aapt-java");
        // Emptied and recreated so that -J holds only this run's output.
        deleteTree(aaptJava); Files.createDirectories(aaptJava);
        // -f overwrites existing output, -m makes package folders under -J, --no-crunch leaves
        // PNGs as they are, and --auto-add-overlay lets later -S folders add resources that
        // earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--no-crunch", "--auto-add-overlay",
            "-M", merged.toString(), "-I", framework.toString(),
            "--min-sdk-version", minSdk, "--target-sdk-version", targetSdk,
            "-J", aaptJava.toString(), "--output-text-symbols", out.toString(), "-F", apk.toString()));
        // res is a comma-separated list relative to base, and folders that don't exist are left
        // out. App folders are added before library ones, and with aapt v1 the leftmost -S wins on
        // a clash.
        for (String r : opt.getOrDefault("res", "src/main/res").split(",")) {
            Path p = base.resolve(r.trim());
            if (Files.isDirectory(p)) { cmd.add("-S"); cmd.add(p.toString()); }
        }
        for (Lib l : libs) if (l.fixedRes != null) { cmd.add("-S"); cmd.add(l.fixedRes.toString()); }
        if (anyAssets) { cmd.add("-A"); cmd.add(assets.toString()); }
        // Saved so that the failure message below can point to the exact command.
        Files.writeString(out.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // stderr is merged into stdout and read to the end before waitFor, so aapt cannot stall on
        // a full pipe. The output is printed only on a nonzero exit.
        String aaptOut = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (pr.waitFor() != 0) {
            System.err.println(aaptOut);
            throw new IllegalStateException("aapt failed; command in " + out.resolve("aapt-command.txt"));
        }

        // 5. R classes
        deleteTree(rDir);
        // aapt wrote R.txt into out because of --output-text-symbols.
        Symbols all = Symbols.read(out.resolve("R.txt"));
        writeR(rDir, appPkg, all, null);
        // Libraries that share a package get one R class holding the union of their R.txt symbols.
        // A library with no package, or with the app's own package, gets none. One without R.txt
        // still gets a class, which may be empty.
        Map<String, Symbols> byPkg = new LinkedHashMap<>();
        for (Lib l : libs) {
            if (l.pkg == null || l.pkg.equals(appPkg)) continue;
            Path rtxt = l.dir.resolve("R.txt");
            Symbols s = Files.exists(rtxt) ? Symbols.read(rtxt) : new Symbols();
            byPkg.computeIfAbsent(l.pkg, k -> new Symbols()).addAll(s);
        }
        int aliases = 0;
        for (Map.Entry<String, Symbols> e : byPkg.entrySet()) aliases += writeR(rDir, e.getKey(), all, e.getValue());

        // 6. Robolectric's build-system API file
        Path cfg = testClassesDir.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // Robolectric looks this file up on the test class path. The paths written are absolute
        // because they derive from base.
        Files.writeString(cfg,
            "android_merged_manifest=" + merged + "\n" +
            "android_resource_apk=" + apk + "\n" +
            "android_custom_package=" + appPkg + "\n");

        // The R class count is byPkg.size() + 1, counting the app's own class.
        System.out.printf("[android-prep] %d AARs (%d compile), %d R classes, %d styleable aliases for %s, aapt framework API %d, %d ms%n",
            libs.size(), compileAars.size(), byPkg.size() + 1, aliases, missingAndroidAttrs, fwApi, System.currentTimeMillis() - t0);
    }

    // ---------------------------------------------------------------- AARs
    static class Lib { Path aar, dir, res, fixedRes; String pkg; boolean compile; }

    static List<Path> readList(Path f) throws IOException {
        // A missing or blank list file gives an empty list. Otherwise entries are split on the
        // platform path separator, which is ':' on Linux.
        if (!Files.exists(f)) return List.of();
        String s = Files.readString(f).trim();
        if (s.isEmpty()) return List.of();
        return Arrays.stream(s.split(Pattern.quote(File.pathSeparator))).map(Paths::get).collect(Collectors.toList());
    }

    static Lib unpack(Path aar, boolean compile) throws IOException {
        Lib l = new Lib();
        l.aar = aar; l.compile = compile;
        // The folder name is the file name without .aar plus the hex hash of the absolute path,
        // e.g. core-1.0.aar becomes core-1.0-<hex>.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "")
            + "-" + Integer.toHexString(aar.toAbsolutePath().toString().hashCode());
        l.dir = out.resolve("aar").resolve(name);
        Path stamp = l.dir.resolve(".stamp");
        // Size and modification time form the stamp. If either changes, the folder is deleted and
        // extracted again; otherwise the earlier extraction is reused.
        String sig = Files.size(aar) + ":" + Files.getLastModifiedTime(aar).toMillis();
        if (!Files.exists(stamp) || !Files.readString(stamp).equals(sig)) {
            deleteTree(l.dir);
            Files.createDirectories(l.dir);
            try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
                for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                    if (e.isDirectory()) continue;
                    Path t = l.dir.resolve(e.getName()).normalize();
                    // Entries whose normalised path leaves l.dir, such as ../x, are skipped.
                    if (!t.startsWith(l.dir)) continue;
                    Files.createDirectories(t.getParent());
                    Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            // Written only after every entry is copied, and the old stamp went with the deleted
            // folder, so an interrupted extraction is redone on the next run.
            Files.writeString(stamp, sig);
        }
        if (Files.isDirectory(l.dir.resolve("res"))) l.res = l.dir.resolve("res");
        Path mf = l.dir.resolve("AndroidManifest.xml");
        if (Files.exists(mf)) {
            // The package comes from the first package="..." found by regex in the manifest text.
            // Without one, pkg stays null, which turns off relative-name expansion and the library
            // R class.
            Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(mf));
            if (m.find()) l.pkg = m.group(1);
        }
        return l;
    }

    /** Extract classes.jar + libs/*.jar of the given AARs into dest, once per distinct AAR list. */
    static void syncClasses(List<Lib> libs, Path dest, String tag) throws IOException {
        Files.createDirectories(dest);
        Path stamp = dest.resolve(".aar-classes-" + tag);
        // The signature covers the path, size and mtime of each AAR in list order, so adding,
        // reordering or updating any AAR redoes the extraction of all of them.
        StringBuilder sigB = new StringBuilder();
        for (Lib l : libs)
            sigB.append(l.aar).append(':').append(Files.size(l.aar)).append(':')
                .append(Files.getLastModifiedTime(l.aar).toMillis()).append('\n');
        String sig = sigB.toString();
        if (Files.exists(stamp) && Files.readString(stamp).equals(sig)) return;
        for (Lib l : libs) {
            List<Path> jars = new ArrayList<>();
            if (Files.exists(l.dir.resolve("classes.jar"))) jars.add(l.dir.resolve("classes.jar"));
            Path libDir = l.dir.resolve("libs");
            if (Files.isDirectory(libDir)) try (Stream<Path> s = Files.list(libDir)) {
                s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
            for (Path jar : jars) try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
                for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                    String n = e.getName();
                    // Jar manifests, module-info and signature files belong to a single jar, not
                    // to the shared output folder, so they are left out.
                    if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
                        || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
                    Path t = dest.resolve(n).normalize();
                    if (!t.startsWith(dest)) continue;
                    Files.createDirectories(t.getParent());
                    Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        Files.writeString(stamp, sig);
    }

    // ---------------------------------------------------------------- res fixes for aapt v1
    static int frameworkApi(String aapt, Path fw) throws Exception {
        // The API comes from aapt's badging of the framework apk. If there is no match, for
        // instance when aapt fails (run ignores the exit code), 29 is used.
        Matcher m = Pattern.compile("sdkVersion:'(\\d+)'").matcher(run(aapt, "dump", "badging", fw.toString()));
        return m.find() ? Integer.parseInt(m.group(1)) : 29;
    }

    static Set<String> frameworkAttrs(String aapt, Path fw) throws Exception {
        Set<String> s = new HashSet<>();
        // Every name that appears after android:attr/ anywhere in the dump is collected.
        Matcher m = Pattern.compile("android:attr/([A-Za-z0-9_]+)").matcher(run(aapt, "dump", "resources", fw.toString()));
        while (m.find()) s.add(m.group(1));
        return s;
    }

    /**
     * DOTALL and the lazy body let a macro body span lines and stop at the first closing tag.
     * Trailing whitespace is consumed so that removal leaves no blank gap.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);

    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            // Only .xml files in folders whose name starts with values are scanned.
            for (Path p : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".xml")
                    && p.getParent().getFileName().toString().startsWith("values"))::iterator) {
                Matcher m = MACRO.matcher(Files.readString(p));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
    }

    static void copyFixedRes(Path src, Path dst, Map<String, String> macros, int fwApi, Set<String> fwAttrs,
                             List<String> missing) throws IOException {
        Pattern ver = Pattern.compile("-v(\\d+)$");
        try (Stream<Path> dirs = Files.list(src)) {
            for (Path d : (Iterable<Path>) dirs.filter(Files::isDirectory).sorted()::iterator) {
                String dn = d.getFileName().toString();
                Matcher vm = ver.matcher(dn);
                // For example, with fwApi 30 the folders values-v31 and values-night-v31 are not
                // copied, while values-v30 is kept.
                if (vm.find() && Integer.parseInt(vm.group(1)) > fwApi) continue;   // needs a newer framework than aapt links against
                Path td = dst.resolve(dn);
                Files.createDirectories(td);
                try (Stream<Path> files = Files.list(d)) {
                    for (Path f : (Iterable<Path>) files::iterator) {
                        String fn = f.getFileName().toString();
                        if (fn.startsWith("$")) continue;                       // aapt2-extracted inline resources
                        // Non-XML files such as images are copied unchanged.
                        if (!fn.endsWith(".xml")) { Files.copy(f, td.resolve(fn), StandardCopyOption.REPLACE_EXISTING); continue; }
                        String t = Files.readString(f);
                        // values* folders get fixValuesXml; layouts, drawables and other XML get
                        // fixOtherXml.
                        t = dn.startsWith("values") ? fixValuesXml(t, macros, fwAttrs, missing) : fixOtherXml(t, macros);
                        Files.writeString(td.resolve(fn), t);
                    }
                }
            }
        }
    }

    static String inlineMacros(String t, Map<String, String> macros) {
        // Passes repeat so that a macro whose body refers to another @macro/ is expanded too, up
        // to 10 passes. An unknown name is left as it stands, which keeps @macro/ in the text and
        // uses all 10 passes.
        for (int i = 0; i < 10 && t.contains("@macro/"); i++) {
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(t);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group(0))));
            m.appendTail(sb);
            t = sb.toString();
        }
        return t;
    }

    /**
     * aapt2-only constructs that aapt v1 rejects, rewritten:
     *  <macro> (Material 1.12)                 -> removed, @macro/x references inlined
     *  <id name="x"/>                          -> <item type="id" name="x"/>
     *  <dimen name="x">30%</dimen>              -> <item type="dimen" name="x">30%</item>
     *  <attr name="android:x" format="..."/>   -> format dropped (v1 takes it as a redefinition)
     *  repeated <attr> in one declare-styleable -> kept once
     *  <attr name="android:x"/> where the framework aapt links against lacks x (android:lStar
     *    is API 31) -> dropped; its R field is written as an alias of the app attr x (see writeR)
     */
    static String fixValuesXml(String t, Map<String, String> macros, Set<String> fwAttrs, List<String> missing) {
        t = MACRO.matcher(t).replaceAll("");
        t = inlineMacros(t, macros);
        // The self-closing form and the empty element form both become an id item.
        t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // Only dimens whose text ends in % are rewritten, so 16dp stays a plain dimen.
        t = t.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
        // The two regexes cover both attribute orders, format before name and name before format.
        t = t.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
        t = t.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
        // Each declare-styleable block is checked on its own: seen starts empty per block, so an
        // attr used in two blocks stays in both.
        Matcher ds = Pattern.compile("<declare-styleable\\b.*?</declare-styleable>", Pattern.DOTALL).matcher(t);
        StringBuilder sb = new StringBuilder();
        while (ds.find()) {
            String block = ds.group();
            Set<String> seen = new HashSet<>();
            // Only self-closing <attr name="x"/> tags are matched, so an attr with a format or
            // with child values is never dropped here.
            Matcher a = Pattern.compile("<attr\\s+name=\"([^\"]+)\"\\s*/>").matcher(block);
            StringBuilder bb = new StringBuilder();
            while (a.find()) {
                String n = a.group(1);
                boolean drop = !seen.add(n);
                // substring(8) strips android:, so android:lStar is looked up as lStar. missing
                // records each name once, in the order first seen.
                if (n.startsWith("android:") && !fwAttrs.contains(n.substring(8))) {
                    drop = true;
                    if (!missing.contains(n)) missing.add(n);
                }
                a.appendReplacement(bb, drop ? "" : Matcher.quoteReplacement(a.group()));
            }
            a.appendTail(bb);
            ds.appendReplacement(sb, Matcher.quoteReplacement(bb.toString()));
        }
        // Text outside every declare-styleable block is copied as it is.
        ds.appendTail(sb);
        return sb.toString();
    }

    /** Layouts etc.: aapt v1 fails on a forward "@id/x" to an id that a later "@+id/x" in the same file creates. */
    static String fixOtherXml(String t, Map<String, String> macros) {
        t = inlineMacros(t, macros);
        // Every quoted "@id/ becomes "@+id/, e.g. layout_below="@id/title" becomes "@+id/title".
        // @+id declares the id only when it does not exist, so references to ids defined elsewhere
        // still resolve.
        return t.replace("\"@id/", "\"@+id/");
    }

    // ---------------------------------------------------------------- manifest merge (the parts Robolectric uses)
    static String mergeManifests(Path appManifest, List<Lib> libs, Path outFile, String minSdk, String targetSdk) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for the getAttributeNS lookups of android: and tools:
        // attributes.
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(appManifest.toFile());
        Element root = doc.getDocumentElement();
        // getAttribute gives an empty string when package is missing; fqn then prefixes nothing.
        String appPkg = root.getAttribute("package");
        Element app = firstChild(root, "application");
        // Created when missing, so that library components have a parent.
        if (app == null) { app = doc.createElement("application"); root.appendChild(app); }
        Map<String, Element> existing = new HashMap<>();
        Set<String> removed = new HashSet<>();
        // children returns a separate list, so removing from app in this loop skips no sibling.
        // For example, android:name=".Main" in package com.app gives the key
        // activity:com.app.Main.
        for (Element e : children(app)) {
            String n = fqn(e.getAttributeNS(ANDROID_NS, "name"), appPkg);
            if ("remove".equals(e.getAttributeNS(TOOLS_NS, "node"))) { removed.add(e.getTagName() + ":" + n); app.removeChild(e); continue; }
            existing.put(e.getTagName() + ":" + n, e);
        }
        Set<String> perms = new HashSet<>();
        // Keys include every top-level child of the app manifest, not only permissions, so a
        // library element is skipped only if it has the same tag and name.
        for (Element e : children(root)) perms.add(e.getTagName() + ":" + e.getAttributeNS(ANDROID_NS, "name"));
        for (Lib l : libs) {
            Path mf = l.dir.resolve("AndroidManifest.xml");
            if (!Files.exists(mf)) continue;
            Document ld = f.newDocumentBuilder().parse(mf.toFile());
            for (Element e : children(ld.getDocumentElement())) {
                String tag = e.getTagName();
                // perms.add both tests and records the key, so each permission is inserted once,
                // before application.
                if ((tag.equals("uses-permission") || tag.equals("permission")) && perms.add(tag + ":" + e.getAttributeNS(ANDROID_NS, "name")))
                    root.insertBefore(importClean(doc, e, appPkg, l.pkg), app);
            }
            Element lapp = firstChild(ld.getDocumentElement(), "application");
            if (lapp == null) continue;
            for (Element e : children(lapp)) {
                // Relative names are expanded with the library's own package, so they match keys
                // written in the app's full form.
                String key = e.getTagName() + ":" + fqn(e.getAttributeNS(ANDROID_NS, "name"), l.pkg);
                if (removed.contains(key)) continue;
                Element have = existing.get(key);
                // The first manifest to declare a component, the app first and then the libraries
                // in order, owns it; later declarations only add children.
                if (have == null) {
                    Element imp = importClean(doc, e, appPkg, l.pkg);
                    app.appendChild(imp);
                    existing.put(key, imp);
                } else {                                     // same component: merge its <meta-data> etc.
                    Set<String> names = new HashSet<>(), gone = new HashSet<>();
                    for (Element c : children(have)) {
                        String cn = c.getAttributeNS(ANDROID_NS, "name");
                        if ("remove".equals(c.getAttributeNS(TOOLS_NS, "node"))) gone.add(cn);   // the marker stays until cleanTree, for later libraries
                        else names.add(cn);
                    }
                    for (Element c : children(e)) {
                        String cn = c.getAttributeNS(ANDROID_NS, "name");
                        // A child is added when its android:name is new for this component and not
                        // marked for removal. Children with no android:name all share the empty
                        // name, so only the first such child, such as one intent-filter, is taken.
                        if (!gone.contains(cn) && names.add(cn)) have.appendChild(importClean(doc, c, appPkg, l.pkg));
                    }
                }
            }
        }
        // app's own elements: resolve placeholders, strip tools:
        cleanTree(root, appPkg);
        // Added only when the manifest has none, as the first child of the root.
        if (firstChild(root, "uses-sdk") == null) {
            Element us = doc.createElement("uses-sdk");
            us.setAttributeNS(ANDROID_NS, "android:minSdkVersion", minSdk);
            us.setAttributeNS(ANDROID_NS, "android:targetSdkVersion", targetSdk);
            root.insertBefore(us, root.getFirstChild());
        }
        Transformer tr = TransformerFactory.newInstance().newTransformer();
        tr.setOutputProperty(OutputKeys.INDENT, "yes");
        Files.createDirectories(outFile.getParent());
        tr.transform(new DOMSource(doc), new StreamResult(outFile.toFile()));
        return appPkg;
    }

    static Element importClean(Document doc, Element e, String appPkg, String libPkg) {
        // A deep copy into doc, which leaves the library document untouched.
        Element imp = (Element) doc.importNode(e, true);
        String n = imp.getAttributeNS(ANDROID_NS, "name");
        // Only the top element's relative name is expanded; nested children keep theirs.
        if (n.startsWith(".") && libPkg != null) imp.setAttributeNS(ANDROID_NS, "android:name", libPkg + n);
        cleanTree(imp, appPkg);
        return imp;
    }

    static void cleanTree(Element e, String appPkg) {
        // children returns a copy, so removing a child here skips no sibling.
        for (Element c : children(e)) if ("remove".equals(c.getAttributeNS(TOOLS_NS, "node"))) e.removeChild(c);
        NamedNodeMap at = e.getAttributes();
        // The loop runs backwards because removing an attribute shifts the later indexes of the
        // live NamedNodeMap.
        for (int i = at.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) at.item(i);
            if (TOOLS_NS.equals(a.getNamespaceURI())) e.removeAttributeNode(a);
            else if (a.getValue().contains("${applicationId}")) a.setValue(a.getValue().replace("${applicationId}", appPkg));
        }
        // Recursion runs after removal, so removed subtrees are never visited.
        for (Element c : children(e)) cleanTree(c, appPkg);
    }

    /**
     * For example, ".Main" with com.lib gives com.lib.Main; full names and a null package are
     * returned unchanged.
     */
    static String fqn(String n, String pkg) { return n.startsWith(".") && pkg != null ? pkg + n : n; }

    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        // Only element nodes are kept, in document order, in a new list that callers may loop over
        // while changing the DOM.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) l.add((Element) n);
        return l;
    }

    static Element firstChild(Element e, String tag) {
        for (Element c : children(e)) if (c.getTagName().equals(tag)) return c;
        return null;
    }

    // ---------------------------------------------------------------- R.txt -> R.java
    static class Symbols {
        final Map<String, Map<String, String>> byType = new TreeMap<>();   // type -> name -> "int"/"int[]" + value
        static Symbols read(Path f) throws IOException {
            Symbols s = new Symbols();
            for (String line : Files.readAllLines(f)) {
                line = line.trim();
                if (line.isEmpty()) continue;
                // Each line reads "<kind> <type> <name> <value>", e.g. "int[] styleable View { ...
                // }". A limit of 4 keeps the spaces of an array value in p[3]. A line with fewer
                // than four parts throws.
                String[] p = line.split(" ", 4);
                s.byType.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], p[0] + " " + p[3]);
            }
            return s;
        }
        /**
         * An entry with the same type and name as one already present replaces it.
         */
        void addAll(Symbols o) { o.byType.forEach((t, m) -> byType.computeIfAbsent(t, k -> new TreeMap<>()).putAll(m)); }
    }

    /** App R: every symbol (lib == null). Library R: the symbols of the library's R.txt with the app's values. */
    static int writeR(Path rDir, String pkg, Symbols all, Symbols lib) throws IOException {
        int aliases = 0;
        StringBuilder sb = new StringBuilder("package ").append(pkg).append(";\n\n/** Generated by tools/AndroidPrep.java from aapt's R.txt. */\n")
            .append("public final class R {\n    private R() {}\n");
        // Names come from src, but values always come from all, so a library R class carries the
        // ids that aapt assigned in this build.
        Symbols src = lib == null ? all : lib;
        for (String type : src.byType.keySet()) {
            // A type missing from all gives an empty map, so its nested class is written with no
            // fields.
            Map<String, String> have = all.byType.getOrDefault(type, Map.of());
            sb.append("    public static final class ").append(type).append(" {\n        private ").append(type).append("() {}\n");
            for (String name : src.byType.get(type).keySet()) {
                String v = have.get(name);
                // For example, a field X_android_lStar that is missing because fixValuesXml
                // dropped android:lStar takes the value of X_lStar when that exists, and it counts
                // as one alias.
                if (v == null && type.equals("styleable") && name.contains("_android_")) {
                    String app = name.replace("_android_", "_");          // android:lStar -> alias of app attr lStar
                    if (have.containsKey(app)) { v = have.get(app); aliases++; }
                }
                if (v == null) continue;                                    // not in the merged resources
                // The kind, int or int[], ends at the first space. The rest is written verbatim as
                // the initialiser.
                String kind = v.substring(0, v.indexOf(' ')), value = v.substring(v.indexOf(' ') + 1);
                if (kind.equals("int[]"))
                    sb.append("        public static final int[] ").append(name).append(" = ").append(value).append(";\n");
                else
                    sb.append("        public static final int ").append(name).append(" = ").append(value).append(";\n");
            }
            sb.append("    }\n");
        }
        sb.append("}\n");
        // The path follows the package, e.g. androidx.appcompat goes to androidx/appcompat/R.java.
        Path f = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.toString());
        return aliases;
    }

    // ---------------------------------------------------------------- utils
    static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output is read in full before waitFor, and the exit code is not checked, so callers only
        // see the text.
        String s = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return s;
    }

    static boolean copyTree(Path src, Path dst, boolean overwrite) throws IOException {
        if (!Files.isDirectory(src)) return false;
        // A one-element array, because the anonymous visitor cannot assign a local variable.
        boolean[] any = {false};
        Files.walkFileTree(src, new SimpleFileVisitor<>() {
            public FileVisitResult visitFile(Path f, BasicFileAttributes a) throws IOException {
                // toString lets the relative path be resolved against dst even if it is on another
                // file system.
                Path t = dst.resolve(src.relativize(f).toString());
                Files.createDirectories(t.getParent());
                // When overwrite is false, an existing file is kept. any is still set, so the
                // result is true whenever src holds a file.
                if (overwrite || !Files.exists(t)) Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
                any[0] = true;
                return FileVisitResult.CONTINUE;
            }
        });
        return any[0];
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order deletes files and subfolders before the folders that contain them.
            for (Path x : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(x);
        }
    }
}
