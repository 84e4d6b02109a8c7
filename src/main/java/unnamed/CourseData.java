package unnamed;

import TigerWoodsPGATOUR07.EASports.Texts;

import java.util.Vector;

/**
 * One course of the data file: a line of "name;pars;yards for difficulty 0;1;2", the pars and
 * lengths with one comma-separated value per hole.
 */
public final class CourseData {

    public static final String FILE = "/courses.txt";

    public int index;
    public String name;
    /** Par of each hole. */
    public byte[] par;
    /** Length of each hole in yards, by difficulty. */
    public short[][] length;

    /**
     * Reads a course from the data file.
     *
     * @return The course, or null when the file or the course is not there.
     * @throws RuntimeException when the course's line is malformed.
     */
    public static CourseData read(int index) {
        // Reads and parses the whole file on every call.
        Vector lines = Texts.lines(FILE);
        // Indexes count the non-blank, non-comment lines from 0. A negative index throws instead
        // of returning null.
        if (lines == null || index >= lines.size()) {
            return null;
        }
        String[] fields = Texts.split((String) lines.elementAt(index), ';');
        // The pars field sets the hole count; each length row needs at least that many values, and
        // extra values are ignored.
        String[] pars = Texts.split(fields[1], ',');
        CourseData course = new CourseData();
        course.index = index;
        course.name = fields[0];
        course.par = new byte[pars.length];
        course.length = new short[3][pars.length];
        for (int hole = 0; hole < pars.length; hole++) {
            // Pars above 127 and lengths above 32767 throw NumberFormatException.
            course.par[hole] = Byte.parseByte(pars[hole].trim());
        }
        for (int difficulty = 0; difficulty < 3; difficulty++) {
            String[] yards = Texts.split(fields[2 + difficulty], ',');
            for (int hole = 0; hole < pars.length; hole++) {
                course.length[difficulty][hole] = Short.parseShort(yards[hole].trim());
            }
        }
        return course;
    }
}
