import java.io.*; import java.nio.file.*; import java.util.*; import java.util.regex.*; import java.util.stream.*; import java.util.zip.*;

/** java Aars.java AAR_DIR OUT_DIR [CLASSES_DIR]: unzip each AAR_DIR/*.aar to OUT_DIR/name/; explode its classes.jar
 *  and libs/*.jar into CLASSES_DIR; write OUT_DIR/aars.properties (aar.res.args, aar.packages) for aapt. */
public class Aars {
  public static void main(String[] a) throws IOException {
    Path out = Paths.get(a[1]);
    StringBuilder res = new StringBuilder();
    Set<String> pkgs = new TreeSet<>();
    List<Path> aars;
    try (Stream<Path> s = Files.list(Paths.get(a[0]))) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
    for (Path aar : aars) {
      Path dir = out.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
      unzip(aar, dir);
      if (a.length > 2) {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
          try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
        for (Path j : jars) unzip(j, Paths.get(a[2]));
      }
      Path r = dir.resolve("res"), rtxt = dir.resolve("R.txt"), mf = dir.resolve("AndroidManifest.xml");
      if (Files.isDirectory(r)) try (Stream<Path> w = Files.walk(r)) { if (w.anyMatch(Files::isRegularFile)) res.append(" -S ").append(r.toAbsolutePath()); }
      if (Files.exists(rtxt) && Files.size(rtxt) > 0 && Files.exists(mf)) {
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(new String(Files.readAllBytes(mf), "UTF-8"));
        if (m.find()) pkgs.add(m.group(1));
      }
    }
    Properties p = new Properties();
    p.setProperty("aar.res.args", res.toString().trim());
    p.setProperty("aar.packages", String.join(":", pkgs));
    Files.createDirectories(out);
    try (Writer w = Files.newBufferedWriter(out.resolve("aars.properties"))) { p.store(w, null); }
    System.out.println("Aars: " + aars.size() + " aar(s), R packages: " + p.getProperty("aar.packages"));
  }

  static void unzip(Path zip, Path dest) throws IOException {
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        Path t = dest.resolve(e.getName()).normalize();
        if (!t.startsWith(dest.normalize())) throw new IOException("bad entry " + e.getName());
        if (e.getName().equals("META-INF/MANIFEST.MF")) continue;
        if (e.isDirectory()) { Files.createDirectories(t); continue; }
        Files.createDirectories(t.getParent());
        Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }
}
