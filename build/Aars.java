// Build step (run by exec-maven-plugin in generate-sources): puts every AAR's classes on the class path
// (unzipped into target/classes, test-only ones into target/test-classes), links the app's res with every
// AAR's res by Debian's aapt2 into target/resources.ap_ and R.java, and writes Robolectric's
// test_config.properties.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Holds the two paths as static state that main sets from its arguments before anything else,
 * because list() and every later step resolve files against target.
 */
public class Aars {
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        target = Paths.get(args[1]);
        // The two lists come from aars.txt and aars-test.txt in target. Classes are unzipped only
        // for AARs in the test list; those also in the main list go to target/classes, the rest to
        // target/test-classes. Only main-list AARs contribute resources.
        List<String> main = list("aars.txt"), all = list("aars-test.txt");
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path marker = target.resolve("aars.done");
        // The marker holds the test list's toString(), so unzipping is skipped when the list is
        // unchanged. Any added, removed or reordered entry gives a different string, so every AAR
        // is unzipped again.
        if (!Files.exists(marker) || !Files.readString(marker).equals(all.toString())) {
            for (String aar : all) unzipClasses(aar, main.contains(aar) ? classes : testClasses);
            // The marker is written only after every AAR has unzipped; if one throws, the marker
            // is not written and the next run starts over.
            Files.writeString(marker, all.toString());
        }
        Path aapt = target.resolve("aapt");
        Files.createDirectories(aapt);
        // This is the base aapt2 link command: -I gives the framework resources to link against
        // and --java sets where R.java is written. The loops below append the resource sets,
        // manifest, assets and extra packages.
        List<String> link = new ArrayList<>(List.of("aapt2", "link", "-o", target.resolve("resources.ap_").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "--auto-add-overlay", "--no-version-vectors",
                "--java", target.resolve("generated-sources/r").toString()));
        // TreeSet sorts and deduplicates the package names, so --extra-packages lists each one
        // once and in a stable order.
        Set<String> packages = new TreeSet<>();
        for (String aar : main) {
            // The AAR's file name without ".aar" names its extraction dir and compiled set; for
            // example "/repo/core-1.3.0.aar" gives "core-1.3.0".
            String name = Paths.get(aar).getFileName().toString().replace(".aar", "");
            Path set = aapt.resolve(name + ".zip");
            String pkg = extractRes(aar, target.resolve("aar-res/" + name));
            // An AAR without res, or without a package attribute in its manifest, gives null here
            // and adds neither a package nor a -R set.
            if (pkg == null) continue;
            packages.add(pkg);
            // An AAR's compiled set is cached: once its zip exists in target/aapt, it is not
            // compiled again.
            if (!Files.exists(set)) run("aapt2", "compile", "--dir", target.resolve("aar-res/" + name + "/res").toString(), "-o", set.toString());
            link.add("-R");
            link.add(set.toString());
        }
        Path res = base.resolve("src/main/res");
        if (Files.isDirectory(res)) {
            Path set = aapt.resolve("app.zip");
            // Unlike the AAR sets, the app's set is deleted and recompiled on every run, because
            // src/main/res can change between builds.
            Files.deleteIfExists(set);
            run("aapt2", "compile", "--dir", res.toString(), "-o", set.toString());
            // The app set goes on the command line after every AAR set; with -R overlay semantics,
            // the last conflicting resource wins, so the app's resources override same-named AAR
            // ones.
            link.add("-R");
            link.add(set.toString());
        }
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        link.add("--manifest");
        link.add(manifest.toString());
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            link.add("-A");
            link.add(base.resolve("src/main/assets").toString());
        }
        link.add("--extra-packages");
        // Each package listed here also gets an R class in the generated sources, holding the same
        // ids, so AAR code that refers to its own R still compiles.
        link.add(String.join(":", packages));
        run(link.toArray(new String[0]));
        // The file is written into test-classes so it lands on the test class path. Its paths are
        // absolute, so tests find them whatever the working directory is.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest.toAbsolutePath() + "\nandroid_resource_apk="
                + target.resolve("resources.ap_").toAbsolutePath() + "\nandroid_custom_package=com.Galtania\n");
    }

    static List<String> list(String file) throws IOException {
        // The text is trimmed and then split on the platform path separator. For example,
        // "a.aar:b.aar\n" on Unix gives [a.aar, b.aar], and a blank file gives an empty list.
        String text = Files.readString(target.resolve(file)).trim();
        return text.isEmpty() ? List.of() : Arrays.asList(text.split(File.pathSeparator));
    }

    static void unzipClasses(String aar, Path to) throws IOException {
        try (ZipFile zip = new ZipFile(aar)) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            String cn = c.getName();
                            // Skips directories, every module-info.class, and signature or
                            // manifest files directly under META-INF. For example,
                            // META-INF/CERT.RSA is dropped, while META-INF/services/x is kept.
                            if (c.isDirectory() || cn.endsWith("module-info.class") || cn.matches("META-INF/[^/]*\\.(SF|RSA|DSA|MF)")) continue;
                            Path out = to.resolve(cn);
                            Files.createDirectories(out.getParent());
                            // Files.copy reads only the current entry of the stream.
                            // REPLACE_EXISTING lets a class found in a later jar overwrite an
                            // earlier copy.
                            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }

    /** Extracts the AAR's res (with android:lStar, which API 29 lacks, turned into an app attribute); returns its package, or null without res. */
    static String extractRes(String aar, Path to) throws IOException {
        // pkg stays null unless the manifest's first package="..." match is found.
        String pkg = null;
        boolean hasRes = false;
        try (ZipFile zip = new ZipFile(aar)) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (n.equals("AndroidManifest.xml")) {
                    String m = new String(zip.getInputStream(e).readAllBytes());
                    java.util.regex.Matcher p = java.util.regex.Pattern.compile("package=\"([^\"]+)\"").matcher(m);
                    if (p.find()) pkg = p.group(1);
                } else if (n.startsWith("res/") && !e.isDirectory()) {
                    hasRes = true;
                    Path out = to.resolve(n);
                    // A file already extracted is left as it is, so the lStar rewrite below
                    // applies only on first extraction; a changed AAR needs its aar-res dir
                    // removed.
                    if (Files.exists(out)) continue;
                    Files.createDirectories(out.getParent());
                    byte[] data = zip.getInputStream(e).readAllBytes();
                    // Only XML files under a values directory are rewritten, and the replacement
                    // matches only that exact empty attr element.
                    if (n.endsWith(".xml") && n.contains("/values")) {
                        data = new String(data, "UTF-8").replace("<attr name=\"android:lStar\"/>",
                                "<attr name=\"android_lStar\" format=\"reference|string|integer|float|boolean|color|dimension|fraction\"/>").getBytes("UTF-8");
                    }
                    Files.write(out, data);
                }
            }
        }
        // A package is returned only when the AAR had at least one res file.
        return hasRes ? pkg : null;
    }

    static void run(String... cmd) throws Exception {
        // inheritIO shows aapt2's output in the build log. A nonzero exit throws with the command
        // cut to 200 characters, since the link command can carry many -R arguments.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        String line = String.join(" ", cmd);
        if (p.waitFor() != 0) throw new RuntimeException("failed: " + line.substring(0, Math.min(200, line.length())));
    }
}
