import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Build step: copies res/ to the output folder and writes values/public.xml there, so that aapt
 * gives every resource that res/ defines the number its com.selrania.resources class holds. View
 * ids that layouts and menus define with @+id are declared in values/pinned_ids.xml, as aapt pins
 * only declared names.
 *
 * Usage: java build/PinResources.java <res> <resources-package-folder> <out>
 */
public class PinResources {
    static final Map<String, String> TYPES = Map.of(
            "AnimIds", "anim", "Anims", "raw", "DrawableIds", "drawable", "Ids", "menu", "IntegerIds", "integer",
            "Layouts", "layout", "ResourceIds", "string", "Styles", "style", "TextStyleIds", "color",
            "ViewIds", "id");
    static final Pattern CONSTANT = Pattern.compile("int (\\w+) = (\\d+);");
    static final Pattern ARRAY = Pattern.compile("int\\[\\] (\\w+) = \\{([^}]*)\\};");
    static final Pattern VALUE = Pattern.compile("<(string|color|integer|style|attr|item|declare-styleable|string-array|dimen|array)\\b([^>]*)>");
    static final Pattern NAME = Pattern.compile("name=\"([^\"]+)\"");
    static final Pattern TYPE = Pattern.compile("type=\"([^\"]+)\"");
    static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");

    public static void main(String[] args) throws IOException {
        Path res = Paths.get(args[0]), classes = Paths.get(args[1]), out = Paths.get(args[2]);
        deleteTree(out);
        copyTree(res, out);

        Map<String, Map<String, Long>> pinned = new TreeMap<>();
        for (Map.Entry<String, String> e : TYPES.entrySet()) {
            Matcher m = CONSTANT.matcher(Files.readString(classes.resolve(e.getKey() + ".java")));
            Map<String, Long> ids = pinned.computeIfAbsent(e.getValue(), k -> new TreeMap<>());
            while (m.find()) ids.put(m.group(1), Long.parseLong(m.group(2)));
        }
        pinned.put("attr", styleableAttrs(Files.readString(classes.resolve("Styleables.java"))));

        Map<String, Set<String>> defined = defined(out);
        Set<String> newIds = new TreeSet<>();
        try (Stream<Path> files = Files.walk(out)) {
            for (Path p : files.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) {
                Matcher m = NEW_ID.matcher(Files.readString(p));
                while (m.find()) newIds.add(m.group(1));
            }
        }
        newIds.retainAll(pinned.get("id").keySet());
        newIds.removeAll(defined.getOrDefault("id", Set.of()));
        defined.computeIfAbsent("id", k -> new TreeSet<>()).addAll(newIds);

        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : newIds) ids.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, Set<String>> e : defined.entrySet()) {
            Map<String, Long> numbers = pinned.getOrDefault(e.getKey(), Map.of());
            for (String name : e.getValue()) {
                Long id = numbers.get(name.replace('.', '_'));
                if (id != null) pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", e.getKey(), name, id));
            }
        }
        Files.createDirectories(out.resolve("values"));
        Files.writeString(out.resolve("values/pinned_ids.xml"), ids.append("</resources>\n"));
        Files.writeString(out.resolve("values/public.xml"), pub.append("</resources>\n"));
    }

    /** attr name → id, from the X_attr index constants and the X arrays of ids. */
    static Map<String, Long> styleableAttrs(String src) {
        Map<String, String[]> arrays = new HashMap<>();
        Matcher a = ARRAY.matcher(src);
        while (a.find()) arrays.put(a.group(1), a.group(2).split("\\s*,\\s*"));
        Map<String, Long> attrs = new TreeMap<>();
        Matcher m = CONSTANT.matcher(src);
        while (m.find()) {
            String name = m.group(1);
            int cut = name.indexOf('_');
            String[] ids = arrays.get(name.substring(0, cut));
            attrs.put(name.substring(cut + 1), Long.parseLong(ids[Integer.parseInt(m.group(2))].trim()));
        }
        return attrs;
    }

    /** type → names that res/ defines (files by folder, values by element). */
    static Map<String, Set<String>> defined(Path res) throws IOException {
        Map<String, Set<String>> defined = new TreeMap<>();
        try (Stream<Path> dirs = Files.list(res)) {
            for (Path dir : dirs.collect(Collectors.toList())) {
                String type = dir.getFileName().toString().split("-")[0];
                try (Stream<Path> files = Files.list(dir)) {
                    for (Path f : files.collect(Collectors.toList())) {
                        String file = f.getFileName().toString();
                        if (!type.equals("values")) {
                            defined.computeIfAbsent(type, k -> new TreeSet<>()).add(file.substring(0, file.indexOf('.')));
                            continue;
                        }
                        Matcher m = VALUE.matcher(Files.readString(f));
                        while (m.find()) {
                            Matcher n = NAME.matcher(m.group(2));
                            if (!n.find()) continue;
                            String kind = m.group(1);
                            if (kind.equals("item")) {
                                Matcher t = TYPE.matcher(m.group(2));
                                if (!t.find()) continue;
                                kind = t.group(1);
                            }
                            if (kind.equals("declare-styleable")) continue;
                            defined.computeIfAbsent(kind, k -> new TreeSet<>()).add(n.group(1));
                        }
                    }
                }
            }
        }
        return defined;
    }

    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : files.collect(Collectors.toList())) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(target);
                else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path p : files.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
