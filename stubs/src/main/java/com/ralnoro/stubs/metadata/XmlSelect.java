// Stands in for the platform's metadata server: evaluates the XMLSelect search expressions of a Filter.
package com.ralnoro.stubs.metadata;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.ralnoro.stubs.metadata.MetadataRepository.Stored;

/**
 * An XMLSelect search: <code>Type[..][..]</code> where Type is a metadata type (its subtypes match too)
 * or <code>*</code>. A bracket holds attribute tests <code>@Attr='v'</code> / <code>@Attr NE 'v'</code>
 * and association paths <code>Assoc/Type[..]/Assoc/Type[..]</code> (true when some associated object
 * matches), joined by AND / OR (case ignored; AND binds closer). After a step's first bracket, further
 * brackets are joined by AND (also when adjacent) or OR, and the first bracket applies to all of them:
 * <code>T[a][b] or [c]</code> is a AND (b OR c). Attribute names ignore case; values compare exactly;
 * a missing attribute equals no value.
 */
final class XmlSelect {

    private static final Pattern SEARCH = Pattern.compile("<XMLSELECT\\b[^>]*?\\bsearch\\s*=\\s*([\"'])(.*?)\\1",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private interface Condition {
        boolean test(MetadataRepository repository, Stored object);
    }

    private final List<String> tokens = new ArrayList<String>();
    private int position;
    private final Condition top;

    private XmlSelect(String expression) {
        tokenize(expression);
        top = step();
        if (position < tokens.size()) {
            throw error("unexpected " + tokens.get(position));
        }
    }

    /** Parses the search of an explicit search string (an XMLSELECT element, or the bare expression). */
    static XmlSelect parse(String select) {
        Matcher m = SEARCH.matcher(select);
        return new XmlSelect(m.find() ? m.group(2) : select.trim());
    }

    boolean matches(MetadataRepository repository, Stored object) {
        return top.test(repository, object);
    }

    private void tokenize(String s) {
        for (int i = 0; i < s.length();) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if ("[]/@=()*".indexOf(c) >= 0) {
                tokens.add(String.valueOf(c));
                i++;
            } else if (c == '\'' || c == '"') {
                int end = s.indexOf(c, i + 1);
                if (end < 0) {
                    throw error("unterminated literal in " + s);
                }
                // A literal token keeps its quote in front.
                tokens.add("'" + decode(s.substring(i + 1, end)));
                i = end + 1;
            } else if (Character.isLetterOrDigit(c) || c == '_') {
                int end = i;
                while (end < s.length() && (Character.isLetterOrDigit(s.charAt(end)) || "_-.:".indexOf(s.charAt(end)) >= 0)) {
                    end++;
                }
                tokens.add(s.substring(i, end));
                i = end;
            } else {
                throw error("unexpected '" + c + "' in " + s);
            }
        }
    }

    private static String decode(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            int semicolon = text.indexOf(';', i);
            if (text.charAt(i) == '&' && semicolon > i) {
                String entity = text.substring(i + 1, semicolon);
                String value = entity.equals("amp") ? "&" : entity.equals("lt") ? "<" : entity.equals("gt") ? ">"
                        : entity.equals("quot") ? "\"" : entity.equals("apos") ? "'" : null;
                if (value == null && entity.startsWith("#x")) {
                    value = String.valueOf((char) Integer.parseInt(entity.substring(2), 16));
                } else if (value == null && entity.startsWith("#")) {
                    value = String.valueOf((char) Integer.parseInt(entity.substring(1)));
                }
                if (value != null) {
                    out.append(value);
                    i = semicolon;
                    continue;
                }
            }
            out.append(text.charAt(i));
        }
        return out.toString();
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException("XMLSelect: " + message);
    }

    private String peek() {
        return position < tokens.size() ? tokens.get(position) : "";
    }

    private String next() {
        if (position >= tokens.size()) {
            throw error("unexpected end");
        }
        return tokens.get(position++);
    }

    private void expect(String token) {
        if (!next().equals(token)) {
            throw error("expected " + token + " at token " + position);
        }
    }

    private boolean keyword(String word) {
        if (peek().equalsIgnoreCase(word)) {
            position++;
            return true;
        }
        return false;
    }

    /** Type or *, then bracket groups. */
    private Condition step() {
        final String type = next();
        if (type.startsWith("'") || "[]/@=()".contains(type)) {
            throw error("expected a type, found " + type);
        }
        Condition first = null;
        List<List<Condition>> alternatives = new ArrayList<List<Condition>>();
        while (peek().equals("[") || (first != null && (peek().equalsIgnoreCase("and") || peek().equalsIgnoreCase("or"))
                && position + 1 < tokens.size() && tokens.get(position + 1).equals("["))) {
            boolean or = keyword("or");
            keyword("and");
            expect("[");
            Condition c = or();
            expect("]");
            if (first == null) {
                first = c;
            } else {
                if (or || alternatives.isEmpty()) {
                    alternatives.add(new ArrayList<Condition>());
                }
                alternatives.get(alternatives.size() - 1).add(c);
            }
        }
        final Condition filter = first;
        final List<List<Condition>> rest = alternatives;
        return new Condition() {
            public boolean test(MetadataRepository repository, Stored object) {
                if (!repository.isA(object.type, type) || (filter != null && !filter.test(repository, object))) {
                    return false;
                }
                for (List<Condition> all : rest) {
                    if (allOf(all, repository, object)) {
                        return true;
                    }
                }
                return rest.isEmpty();
            }
        };
    }

    private static boolean allOf(List<Condition> conditions, MetadataRepository repository, Stored object) {
        for (Condition c : conditions) {
            if (!c.test(repository, object)) {
                return false;
            }
        }
        return true;
    }

    private Condition or() {
        final List<Condition> alternatives = new ArrayList<Condition>();
        alternatives.add(and());
        while (keyword("or")) {
            alternatives.add(and());
        }
        return new Condition() {
            public boolean test(MetadataRepository repository, Stored object) {
                for (Condition c : alternatives) {
                    if (c.test(repository, object)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    private Condition and() {
        final List<Condition> all = new ArrayList<Condition>();
        all.add(term());
        while (keyword("and")) {
            all.add(term());
        }
        return new Condition() {
            public boolean test(MetadataRepository repository, Stored object) {
                return allOf(all, repository, object);
            }
        };
    }

    private Condition term() {
        if (peek().equals("(")) {
            next();
            Condition c = or();
            expect(")");
            return c;
        }
        if (peek().equals("@")) {
            next();
            final String attribute = next();
            String op = next();
            final boolean equal = op.equals("=");
            if (!equal && !op.equalsIgnoreCase("NE")) {
                throw error("unknown operator " + op);
            }
            String literal = next();
            if (!literal.startsWith("'")) {
                throw error("expected a quoted value, found " + literal);
            }
            final String value = literal.substring(1);
            return new Condition() {
                public boolean test(MetadataRepository repository, Stored object) {
                    String actual = attribute.equalsIgnoreCase("Id") ? object.id : object.attributes.get(attribute);
                    return value.equals(actual) == equal;
                }
            };
        }
        return path();
    }

    /** Association / step, repeated: true when an associated object matches the rest of the path. */
    private Condition path() {
        final String association = next();
        expect("/");
        final Condition step = step();
        final Condition rest = peek().equals("/") && position + 1 < tokens.size() ? afterSlash() : null;
        return new Condition() {
            public boolean test(MetadataRepository repository, Stored object) {
                List<String> ids = object.associations.get(association);
                for (String id : ids == null ? new ArrayList<String>() : ids) {
                    Stored target = repository.stored(id);
                    if (target != null && step.test(repository, target) && (rest == null || rest.test(repository, target))) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    private Condition afterSlash() {
        expect("/");
        return path();
    }
}
