// Stands in for the product's server: its repository state, loaded from a plain text data file.
package stubs.server;

import de.vw.exam.client.rpc.api.exception.NonExistentObjectException;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.Encoding;
import de.vw.exam.shared.ws1.basetypes.RebuildAllState;
import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import java.io.BufferedReader;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The objects of the repository by id. The data file holds one record per line, fields separated by '|', list
 * items by ','; see data/sample.txt for the records.
 */
final class Repo {

    static class Named {
        String id, name;
    }

    static final class Subject extends Named {
        String first, last;
        boolean group;
        List<String> members = new ArrayList<>();
    }

    static final class Pkg extends Named {
    }

    static final class Domain extends Named {
        String pkg;
        ElementKind kind;
        List<String> deps, managers;
        boolean visible;
    }

    static final class Branch extends Named {
        String domain;
    }

    static final class Baseline extends Named {
        String branch;
        VersionPickerKind kind;
        boolean locked, visible;
    }

    static final class Config extends Named {
        boolean release, visible = true;
        String group, creator, writer, lockedBy, testSuite;
        Encoding enc;
        Date created, written, lockedDate;
        RebuildAllState status;
        long doneAt;
        int lockVersion;
        List<String> parents = new ArrayList<>();
        Map<String, String> lines = new LinkedHashMap<>();
        Map<String, Boolean> rights = new LinkedHashMap<>();
    }

    final Map<String, Named> objs = new LinkedHashMap<>();
    String project, currentUser;
    Set<FunctionalRight> rights = EnumSet.noneOf(FunctionalRight.class);
    private int seq;

    Repo(BufferedReader in) throws IOException {
        String line;
        while ((line = in.readLine()) != null) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
            case "project" -> project = f[1];
            case "current" -> {
                currentUser = f[1];
                list(f[2]).forEach(r -> rights.add(FunctionalRight.valueOf(r)));
            }
            case "user", "group" -> {
                Subject s = add(new Subject(), f[1], f[2]);
                s.group = f[0].equals("group");
                if (s.group) {
                    s.members = list(f[3]);
                } else {
                    s.first = f[3];
                    s.last = f[4];
                }
            }
            case "package" -> add(new Pkg(), f[1], f[2]);
            case "domain" -> {
                Domain d = add(new Domain(), f[1], f[3]);
                d.pkg = f[2];
                d.kind = ElementKind.valueOf(f[4]);
                d.deps = list(f[5]);
                d.managers = list(f[6]);
                d.visible = !f[7].contains("invisible");
            }
            case "branch" -> add(new Branch(), f[1], f[3]).domain = f[2];
            case "baseline" -> {
                Baseline b = baseline(f[1], f[2], f[3], VersionPickerKind.valueOf(f[4]));
                b.locked = f[5].contains("locked");
                b.visible = !f[5].contains("invisible");
            }
            case "mc", "rc" -> {
                Config c = add(new Config(), f[1], f[2]);
                c.release = f[0].equals("rc");
                c.enc = f[3].isEmpty() ? null : Encoding.valueOf(f[3]);
                c.creator = f[4];
                c.created = date(f[5]);
                c.writer = f[6];
                c.written = date(f[7]);
                if (c.release) {
                    c.testSuite = f[8];
                    c.lockedBy = f[9].isEmpty() ? null : f[9];
                    c.lockedDate = date(f[10]);
                } else {
                    c.group = f[8].isEmpty() ? null : f[8];
                    c.status = RebuildAllState.valueOf(f[9]);
                    c.parents = list(f[10]);
                    c.visible = !f[11].contains("invisible");
                }
            }
            case "line" -> ((Config) objs.get(f[1])).lines.put(f[2], f[3]);
            case "right" -> ((Config) objs.get(f[1])).rights.put(f[2], f[3].equals("edit"));
            default -> throw new IOException("Unknown record: " + line);
            }
        }
    }

    private static List<String> list(String s) {
        return s.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(s.split(",")));
    }

    private static Date date(String s) {
        return s.isEmpty() ? null : Date.from(LocalDateTime.parse(s).atZone(ZoneId.systemDefault()).toInstant());
    }

    <T extends Named> T add(T o, String id, String name) {
        o.id = id != null ? id : newId();
        o.name = name;
        objs.put(o.id, o);
        return o;
    }

    Baseline baseline(String id, String branch, String name, VersionPickerKind kind) {
        Baseline b = add(new Baseline(), id, name);
        b.branch = branch;
        b.kind = kind;
        b.visible = true;
        return b;
    }

    private String newId() {
        String id;
        do {
            id = "n" + ++seq;
        } while (objs.containsKey(id));
        return id;
    }

    /** The object with the id; throws when there is none of that type. */
    <T extends Named> T get(String id, Class<T> type) throws NonExistentObjectException {
        Named o = objs.get(id);
        if (!type.isInstance(o)) {
            throw new NonExistentObjectException("No " + type.getSimpleName().toLowerCase() + " with id " + id);
        }
        return type.cast(o);
    }

    @SuppressWarnings("unchecked")
    <T extends Named> T at(String id) {
        return (T) objs.get(id);
    }

    <T extends Named> List<T> all(Class<T> type) {
        return objs.values().stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    List<Baseline> baselines() {
        return all(Baseline.class);
    }

    List<Config> configs(boolean release) {
        return all(Config.class).stream().filter(c -> c.release == release).collect(Collectors.toList());
    }

    Domain domainOf(Baseline b) {
        return at(((Branch) at(b.branch)).domain);
    }

    /** Whether the subject is the current user or a group he is a member of. */
    boolean isMe(String subjectId) {
        Subject s = at(subjectId);
        return subjectId.equals(currentUser) || s != null && s.group && s.members.contains(currentUser);
    }

    String login() {
        return objs.get(currentUser).name;
    }

    boolean canEdit(Config c) {
        return !c.release && c.rights.entrySet().stream().anyMatch(e -> e.getValue() && isMe(e.getKey()));
    }

    boolean canManage(Domain d) {
        return d.managers.stream().anyMatch(this::isMe);
    }

    /** The generation status; a generation completes GENERATION_MS after its start. */
    RebuildAllState status(Config c) {
        if (c.status == RebuildAllState.PROCESSING && System.currentTimeMillis() >= c.doneAt) {
            c.status = RebuildAllState.DONE;
        }
        return c.status;
    }

    /** The baselines the parents give each domain, the nearest parent first. */
    Map<String, String> inherited(Config c) {
        Map<String, String> result = new LinkedHashMap<>();
        Set<String> seen = new LinkedHashSet<>(List.of(c.id));
        List<String> todo = new ArrayList<>(c.parents);
        while (!todo.isEmpty()) {
            Config p = at(todo.remove(0));
            if (p != null && seen.add(p.id)) {
                p.lines.forEach(result::putIfAbsent);
                todo.addAll(p.parents);
            }
        }
        return result;
    }

    /** The domains of the configuration, own and inherited. */
    Set<String> domains(Config c) {
        Set<String> result = new LinkedHashSet<>(c.lines.keySet());
        result.addAll(inherited(c).keySet());
        return result;
    }

    /** The own encoding or else the nearest parent's. */
    Encoding encoding(Config c) {
        Set<String> seen = new LinkedHashSet<>();
        List<String> todo = new ArrayList<>(List.of(c.id));
        while (!todo.isEmpty()) {
            Config p = at(todo.remove(0));
            if (p != null && seen.add(p.id)) {
                if (p.enc != null) {
                    return p.enc;
                }
                todo.addAll(p.parents);
            }
        }
        return null;
    }

    List<String> groups() {
        return configs(false).stream().map(c -> c.group).filter(g -> g != null).distinct().collect(Collectors.toList());
    }
}
