/*
 * Prepares Android library archives and resources so the project's classes and tests can compile
 * and run. main walks the .aar files in target/aar/test and unpacks each one once; a library whose
 * name is also in aar/main adds its res directory and R.txt. When anything was freshly unpacked,
 * the library XML is rewritten in place. aapt runs over the app's and the libraries' resources
 * when the unpack changed something, when resources.ap_ is missing, or when the app's sources are
 * newer than it. Its R.txt then drives the library R classes. base and target are set at the start
 * of main, and every helper that uses them depends on that.
 */
import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step (generate-sources): unpacks the AARs Maven copied to target/aar, rewrites their resources for
 * Debian's aapt (v1), runs aapt over the app's and the libraries' resources (R and resources.ap_), writes
 * each library's R class from its R.txt with aapt's final ids, and Robolectric's test_config.properties.
 * Args: project dir, build dir, framework-res.apk, android-all jar.
 */
public class AarPrep {
    /**
     * Namespace used when extractInline sets an android: attribute, and declared in the shim
     * manifest.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Namespace used to find inline aapt:attr elements.
     */
    static final String AAPT_NS = "http://schemas.android.com/aapt";
    static final String APP_PACKAGE = "cn.braletor.dalnotra.edu";
    /**
     * base is the project directory and target the build directory; both are absolute and set once
     * at the start of main.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = Paths.get(args[1]).toAbsolutePath();
        Path frameworkRes = Paths.get(args[2]);
        Path work = target.resolve("aar-work");
        // Only AARs found in aar/test are processed; a file name that also appears here marks a
        // main-scope library.
        Set<String> mainAars = list(target.resolve("aar/main")).stream()
                .map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        List<Path> resDirs = new ArrayList<>();
        // Keyed by manifest package, so several AARs sharing a package merge into one R class,
        // written in sorted package order.
        Map<String, List<Path>> rTxts = new TreeMap<>();
        boolean changed = false;
        for (Path aar : list(target.resolve("aar/test"))) {
            String name = aar.getFileName().toString();
            boolean main = mainAars.contains(name);
            // Drops the four-character ".aar", so foo-1.0.aar unpacks into aar-work/foo-1.0.
            Path dir = work.resolve(name.substring(0, name.length() - 4));
            // unpack writes .done last, so an interrupted unpack is redone on the next run.
            if (!Files.exists(dir.resolve(".done"))) {
                unpack(aar, dir, target.resolve(main ? "classes" : "test-classes"));
                changed = true;
            }
            // Test-only libraries contribute classes but no resources or R class.
            if (!main) continue;
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
            Path rTxt = dir.resolve("R.txt");
            // An empty R.txt means the library declares no resources, so it gets no R class.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                rTxts.computeIfAbsent(manifestPackage(dir.resolve("AndroidManifest.xml")), k -> new ArrayList<>()).add(rTxt);
            }
        }
        // The edits work on the unpacked copies in place, so they run only after a fresh unpack;
        // all directories are passed so a macro defined in one library reaches references in
        // another.
        if (changed) rewriteAll(resDirs);

        Path apk = target.resolve("resources.ap_");
        Path rDir = target.resolve("generated-sources/r");
        Path symbols = target.resolve("aapt");
        // Example: editing a layout after the last build makes newest() exceed the apk's
        // modification time, forcing a rebuild.
        if (changed || !Files.exists(apk) || newest(base.resolve("src/main/res"), base.resolve("src/main/assets"),
                base.resolve("src/main/AndroidManifest.xml")) > Files.getLastModifiedTime(apk).toMillis()) {
            // The shim is built first because the aapt call below includes it with -I.
            Path shim = shimApk(frameworkRes, Paths.get(args[3]), resDirs);
            Files.createDirectories(rDir);
            Files.createDirectories(symbols);
            List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                    "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString()));
            if (Files.isDirectory(base.resolve("src/main/res"))) cmd.addAll(List.of("-S", base.resolve("src/main/res").toString()));
            for (Path d : resDirs) cmd.addAll(List.of("-S", d.toString()));
            if (Files.isDirectory(base.resolve("src/main/assets"))) cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
            // --output-text-symbols writes R.txt into the symbols directory, which writeLibraryRs
            // reads for the final ids.
            cmd.addAll(List.of("-I", frameworkRes.toString(), "-I", shim.toString(), "--custom-package", APP_PACKAGE,
                    "-J", rDir.toString(), "--output-text-symbols", symbols.toString(), "-F", apk.toString()));
            run(cmd);
            // Library R classes are regenerated only together with aapt, because their values come
            // from this run's symbols.
            writeLibraryRs(symbols.resolve("R.txt"), rTxts, rDir);
        }
        // The test config and cp.txt are rewritten on every run, even when aapt was skipped.
        writeTestConfig(apk);
        // the whole compile classpath in one file, for the start script and hand checks
        Files.writeString(target.resolve("cp.txt"), target.resolve("classes") + File.pathSeparator
                + Files.readString(target.resolve("dep-cp.txt")).trim());
    }

    // ---- AARs ----

    static void unpack(Path aar, Path dir, Path classesOut) throws IOException {
        Files.createDirectories(dir);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // classes.jar and any jar under libs/ are flattened into one shared output
                // directory, where a later class with the same name overwrites an earlier one.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) {
                        extractJar(in, classesOut);
                    }
                } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                    Path out = dir.resolve(n);
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        Files.writeString(dir.resolve(".done"), "");
    }

    static void extractJar(InputStream jar, Path out) throws IOException {
        // Files.copy reads only up to the end of the current entry, so each loop pass copies
        // exactly one file.
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            // Skipping manifests stops each jar from overwriting the previous jar's manifest file
            // in the shared directory.
            if (e.isDirectory() || e.getName().startsWith("META-INF/MANIFEST")) continue;
            Path p = out.resolve(e.getName());
            Files.createDirectories(p.getParent());
            Files.copy(zin, p, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // A plain regex on the raw text takes the first package="…"; it returns "" when none is
        // found, and writeLibraryRs later skips that package.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : "";
    }

    // ---- resource rewrites for aapt v1 ----

    static void rewriteAll(List<Path> resDirs) throws Exception {
        List<Path> files = new ArrayList<>();
        for (Path d : resDirs) {
            try (Stream<Path> s = Files.walk(d)) {
                s.filter(p -> p.toString().endsWith(".xml")).forEach(files::add);
            }
        }
        // Macros are collected from all files before any reference is replaced, because a
        // reference may sit in a different file or library.
        Map<String, String> macros = new HashMap<>();
        // Matches only macros with a plain text body; for example <macro
        // name="m">@string/x</macro> maps m to "@string/x". When a name repeats, the later file
        // wins.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path f : files) {
            String t = Files.readString(f);
            if (!t.contains("<macro")) continue;
            Matcher m = macro.matcher(t);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            // Definitions are removed from their files; their values are inlined at each @macro/
            // reference in the next pass.
            Files.writeString(f, macro.matcher(t).replaceAll(""));
        }
        for (Path f : files) {
            String t = Files.readString(f);
            String o = t;
            // Decided by directory name, so values-v21 and values-night count as values
            // directories.
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            for (Map.Entry<String, String> e : macros.entrySet()) t = t.replace("@macro/" + e.getKey(), e.getValue());
            if (values) {
                // Turns <id> elements into equivalent <item type="id"> elements.
                t = t.replace("<id ", "<item type=\"id\" ").replace("</id>", "</item>");
                // Example: <dimen name="w">50%</dimen> becomes <item type="dimen"
                // format="fraction" name="w">50%</item>.
                t = t.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            } else {
                // Outside values, "@id/x" becomes "@+id/x", so each reference also declares the
                // id.
                t = t.replace("\"@id/", "\"@+id/");
            }
            if (!t.equals(o)) Files.writeString(f, t);
            // The DOM fixes read the file after the text rewrite has been saved.
            if (values && t.contains("declare-styleable")) fixStyleables(f);
            if (!values && t.contains("aapt:attr")) extractInline(f);
        }
    }

    static void fixStyleables(Path f) throws Exception {
        Document doc = parse(f);
        boolean dirty = false;
        NodeList styleables = doc.getElementsByTagName("declare-styleable");
        for (int i = 0; i < styleables.getLength(); i++) {
            // seen is reset for each styleable, so the same attr may appear in different
            // styleables, and only repeats inside one styleable are removed.
            Set<String> seen = new HashSet<>();
            for (Element attr : children((Element) styleables.item(i), "attr")) {
                String name = attr.getAttribute("name");
                if (!seen.add(name)) {
                    attr.getParentNode().removeChild(attr);
                    dirty = true;
                } else if (name.startsWith("android:") && (attr.hasAttribute("format") || attr.hasChildNodes())) {
                    attr.removeAttribute("format");
                    while (attr.getFirstChild() != null) attr.removeChild(attr.getFirstChild());
                    dirty = true;
                }
            }
        }
        if (dirty) write(doc, f);
    }

    /** Moves each inline aapt:attr into its own file beside the original and references it, as aapt2 does. */
    static void extractInline(Path f) throws Exception {
        Document doc = parse(f);
        String stem = f.getFileName().toString().replace(".xml", "");
        // The resource type comes from the directory name, e.g. drawable-v24 gives drawable.
        String type = f.getParent().getFileName().toString().split("-")[0];
        int n = 0;
        // The list is queried again each pass because removal changes it. Taking the last match
        // extracts a nested inline first, so its outer inline is copied with a reference in place
        // of the inner one.
        for (NodeList l; (l = doc.getElementsByTagNameNS(AAPT_NS, "attr")).getLength() > 0; ) {
            Element inline = (Element) l.item(l.getLength() - 1);
            // The first element child is the inline resource; text nodes are ignored.
            Element child = children(inline, null).get(0);
            // Example: in ic_x.xml the extracted files are named ic_x__aapt0.xml, ic_x__aapt1.xml
            // and so on.
            String refName = stem + "__aapt" + n++;
            Document sub = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = (Element) sub.importNode(child, true);
            sub.appendChild(root);
            // The root's namespace declarations, except aapt, are copied so that prefixes inside
            // the moved subtree still resolve in the new file.
            NamedNodeMap rootAttrs = doc.getDocumentElement().getAttributes();
            for (int i = 0; i < rootAttrs.getLength(); i++) {
                Attr a = (Attr) rootAttrs.item(i);
                if (a.getName().startsWith("xmlns:") && !a.getName().equals("xmlns:aapt")) {
                    root.setAttributeNS("http://www.w3.org/2000/xmlns/", a.getName(), a.getValue());
                }
            }
            write(sub, f.getParent().resolve(refName + ".xml"));
            Element parent = (Element) inline.getParentNode();
            // Example: an inline named android:drawable becomes
            // android:drawable="@drawable/ic_x__aapt0" on the parent. An unprefixed name also gets
            // the android: prefix.
            parent.setAttributeNS(ANDROID_NS, "android:" + inline.getAttribute("name").replace("android:", ""), "@" + type + "/" + refName);
            parent.removeChild(inline);
        }
        write(doc, f);
    }

    /**
     * A null tag returns every child element. The result is a separate list, so callers can remove
     * nodes from the DOM while iterating over it.
     */
    static List<Element> children(Element e, String tag) {
        List<Element> out = new ArrayList<>();
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element && (tag == null || tag.equals(((Element) c).getTagName()))) out.add((Element) c);
        }
        return out;
    }

    static Document parse(Path f) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required by getElementsByTagNameNS in extractInline.
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(f.toFile());
    }

    static void write(Document doc, Path f) throws Exception {
        javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        t.transform(new DOMSource(doc), new StreamResult(f.toFile()));
    }

    // ---- a tiny "android" package with the platform resources newer than framework-res (API 29) ----

    static Path shimApk(Path frameworkRes, Path androidAll, List<Path> resDirs) throws Exception {
        Path dir = target.resolve("android-shim");
        Path apk = dir.resolve("shim.apk");
        Set<String> known = new HashSet<>();
        // Every android:type/name found in the dump of framework-res counts as already provided.
        Matcher fm = Pattern.compile("android:(\\w+/\\w+)").matcher(String.join("\n", output(List.of("aapt", "dump", "resources", frameworkRes.toString()))));
        while (fm.find()) known.add(fm.group(1));
        Set<String> wanted = new TreeSet<>();
        // Groups 1–2 match @android:attr|color|dimen/x. Group 3 matches ?android:x or
        // ?android:attr/x, group 4 matches an android:x= attribute, and group 5 matches
        // name="android:x". Groups 3–5 are all treated as attrs, so android:foo="…" in a layout
        // yields attr/foo.
        Pattern refs = Pattern.compile("@android:(attr|color|dimen)/(\\w+)|\\?android:(?:attr/)?(\\w+)|\\bandroid:(\\w+)\\s*=|name=\"android:(\\w+)\"");
        List<Path> dirs = new ArrayList<>(resDirs);
        if (Files.isDirectory(base.resolve("src/main/res"))) dirs.add(base.resolve("src/main/res"));
        for (Path d : dirs) {
            try (Stream<Path> s = Files.walk(d)) {
                for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                    Matcher m = refs.matcher(Files.readString(f));
                    while (m.find()) {
                        String item = m.group(1) != null ? m.group(1) + "/" + m.group(2)
                                : "attr/" + (m.group(3) != null ? m.group(3) : m.group(4) != null ? m.group(4) : m.group(5));
                        if (!known.contains(item)) wanted.add(item);
                    }
                }
            }
        }
        StringBuilder values = new StringBuilder("<resources>\n");
        // The platform loader as parent makes android.R load from the given android-all jar rather
        // than from this tool's classpath.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, ClassLoader.getPlatformClassLoader())) {
            for (String item : wanted) {
                String[] tn = item.split("/");
                Field field;
                try {
                    // Names that have no field in android.R are silently left out of the shim.
                    field = cl.loadClass("android.R$" + tn[0]).getField(tn[1]);
                } catch (ReflectiveOperationException e) {
                    continue;
                }
                // The id is read from android.R so each shim entry keeps the platform's id,
                // written as eight hex digits.
                String id = String.format("0x%08x", field.getInt(null));
                // The values are placeholders; only the names and ids need to exist for references
                // to resolve.
                if (tn[0].equals("attr")) values.append("<attr name=\"").append(tn[1]).append("\" format=\"float|color|reference\"/>\n");
                else if (tn[0].equals("color")) values.append("<color name=\"").append(tn[1]).append("\">#ff808080</color>\n");
                else values.append("<dimen name=\"").append(tn[1]).append("\">0dp</dimen>\n");
                values.append("<public type=\"").append(tn[0]).append("\" name=\"").append(tn[1]).append("\" id=\"").append(id).append("\"/>\n");
            }
        }
        values.append("</resources>\n");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/public.xml"), values.toString());
        // The package is named android so that android: references can resolve against the shim.
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"" + ANDROID_NS + "\" package=\"android\"/>\n");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    // ---- library R classes from their R.txt with aapt's final ids ----

    static void writeLibraryRs(Path appSymbols, Map<String, List<Path>> rTxts, Path rDir) throws IOException {
        // Lines look like "int drawable foo 0x7f…" and are split into Java type, resource type,
        // name and value. The key is "resource-type name" and the stored value is "Java-type
        // value"; a styleable array's value keeps its braces.
        Map<String, String> finalIds = new HashMap<>();
        for (String line : Files.readAllLines(appSymbols)) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) finalIds.put(p[1] + " " + p[2], p[0] + " " + p[3]);
        }
        for (Map.Entry<String, List<Path>> e : rTxts.entrySet()) {
            String pkg = e.getKey();
            // A missing package ("") and the app's own package are skipped, since aapt already
            // wrote the app's R.
            if (pkg.isEmpty() || pkg.equals(APP_PACKAGE)) continue;
            // The sorted maps and sets merge and deduplicate declarations from several R.txt files
            // that share a package, in a stable order.
            Map<String, Set<String>> byType = new TreeMap<>();
            for (Path rTxt : e.getValue()) {
                for (String line : Files.readAllLines(rTxt)) {
                    String[] p = line.split(" ", 4);
                    // Library symbols that aapt did not output are dropped.
                    if (p.length < 4 || !finalIds.containsKey(p[1] + " " + p[2])) continue;
                    String[] v = finalIds.get(p[1] + " " + p[2]).split(" ", 2);
                    // Example: "public static int foo = 0x7f…;"; an int[] value becomes "new
                    // int[]{ … }".
                    String decl = "public static " + v[0] + " " + p[2] + " = " + (v[0].equals("int[]") ? "new int[]" : "") + v[1] + ";";
                    byType.computeIfAbsent(p[1], k -> new TreeSet<>()).add(decl);
                }
            }
            StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Set<String>> t : byType.entrySet()) {
                src.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String d : t.getValue()) src.append("    ").append(d).append('\n');
                src.append("  }\n");
            }
            src.append("}\n");
            Path out = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, src.toString());
        }
    }

    static void writeTestConfig(Path apk) throws IOException {
        // Placed under test-classes so the file is on the test classpath at
        // com/android/tools/test_config.properties.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_merged_resources=" + base.resolve("src/main/res")
                + "\nandroid_merged_assets=" + base.resolve("src/main/assets")
                + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=" + APP_PACKAGE + "\n");
    }

    // ---- helpers ----

    static List<Path> list(Path dir) throws IOException {
        // A missing directory yields an empty list; if aar/main is missing, every library is
        // treated as test-only.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            // Sorted so libraries are unpacked and passed to aapt in the same order on every run.
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    static long newest(Path... paths) throws IOException {
        // Returns 0 when no path exists, so the rebuild check then depends only on the apk.
        long t = 0;
        for (Path p : paths) {
            if (!Files.exists(p)) continue;
            try (Stream<Path> s = Files.walk(p)) {
                for (Path f : (Iterable<Path>) s::iterator) t = Math.max(t, Files.getLastModifiedTime(f).toMillis());
            }
        }
        return t;
    }

    static List<String> output(List<String> cmd) throws Exception {
        // stderr is merged into stdout, and all lines are read before waiting so the process can
        // finish writing.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        List<String> lines = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8)).lines().collect(Collectors.toList());
        p.waitFor();
        return lines;
    }

    /** Runs a tool, keeping its (noisy) output in target/aapt.log and showing it only on failure. */
    static void run(List<String> cmd) throws Exception {
        // The log is overwritten on each call, so it holds only the latest tool's output.
        Path log = target.resolve("aapt.log");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        // A non-zero exit prints the log and throws, which stops the build step.
        if (p.waitFor() != 0) {
            System.err.println(Files.readString(log));
            throw new IllegalStateException("failed: " + String.join(" ", cmd));
        }
    }
}
