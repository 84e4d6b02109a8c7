package TigerWoodsPGATOUR07.EASports;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

/** The game's texts by id, read from a resource of "id=text" lines. */
public final class Texts {

    /**
     * Integer ids to the text after the '='.
     */
    private final Hashtable table = new Hashtable();

    public Texts(String path) {
        Vector lines = lines(path);
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            // Split at the first '=', so the text itself may hold '=' signs.
            int equals = line.indexOf('=');
            // A repeated id keeps its last line; a non-numeric id throws NumberFormatException.
            table.put(new Integer(Integer.parseInt(line.substring(0, equals))), line.substring(equals + 1));
        }
    }

    /** Returns the text of an id in a new buffer, empty when there is no such id. */
    public StringBuffer get(int id) {
        String text = (String) table.get(new Integer(id));
        // A new buffer each call, so callers can append to it without touching the table.
        return new StringBuffer(text == null ? "" : text);
    }

    /** The lines of a UTF-8 text resource, less blank lines and # comments; null when it is missing. */
    public static Vector lines(String path) {
        InputStream in = Texts.class.getResourceAsStream(path);
        if (in == null) {
            return null;
        }
        StringBuffer text = new StringBuffer();
        try {
            Reader reader = new InputStreamReader(in, "UTF-8");
            int c;
            while ((c = reader.read()) != -1) {
                text.append((char) c);
            }
            reader.close();
        } catch (IOException e) {
            return null;
        }
        // Split at '\n' only; the trim below removes the '\r' of CRLF lines and any indent.
        String[] all = split(text.toString(), '\n');
        Vector lines = new Vector();
        for (int i = 0; i < all.length; i++) {
            String line = all[i].trim();
            // '#' marks a comment only as the first character after trimming.
            if (line.length() > 0 && line.charAt(0) != '#') {
                lines.addElement(line);
            }
        }
        return lines;
    }

    /** Splits a string at each separator. */
    public static String[] split(String s, char separator) {
        Vector parts = new Vector();
        int start = 0;
        int end;
        while ((end = s.indexOf(separator, start)) >= 0) {
            parts.addElement(s.substring(start, end));
            start = end + 1;
        }
        // The tail after the last separator is always added: "a,b," gives {"a", "b", ""}.
        parts.addElement(s.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
