/*
 * Exercises FileReaderAndCreator on real files in a JUnit temporary folder. readDir is checked by
 * listing what is left of a tree after it runs, and the writers by reading each file back. only
 * and the final listing replace the 8-plus-6-digit timestamp in file names with _TS so names can
 * be compared. The tests also cover copy replacing an existing file, and readFile joining lines
 * without their line breaks.
 */
package plugin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.TreeSet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileReaderAndCreatorTest {

    @TempDir
    Path tmp;

    private final FileReaderAndCreator f = new FileReaderAndCreator();

    private TreeSet<String> tree(Path dir) throws Exception {
        TreeSet<String> names = new TreeSet<>();
        try (var s = Files.walk(dir)) {
            // Paths are made relative to dir with '/' separators and sorted by the TreeSet, so the
            // expectations do not depend on the platform or on walk order.
            s.filter(x -> !x.equals(dir)).forEach(x -> names.add(dir.relativize(x).toString().replace(File.separatorChar, '/')));
        }
        return names;
    }

    private String only(Path dir, String prefix) throws Exception {
        try (var s = Files.list(dir)) {
            Path x = s.filter(p -> p.getFileName().toString().startsWith(prefix)).findFirst().get();
            // Only the first file with the prefix is taken, so every prefix used must match one
            // file in the folder.
            return x.getFileName().toString().replaceAll("_\\d{8}_\\d{6}", "_TS") + "=" + Files.readString(x);
        }
    }

    @Test
    void readDirDeletesOnlyEdiAndTxtFilesInTheFolderAndItsSubfolders() throws Exception {
        Path in = Files.createDirectories(tmp.resolve("in/sub"));
        for (String n : new String[] {"a.edi", "b.EDI", "c.txt", "d.TXT", "e.xml", "f.dat", "g.Edi", "sub/h.edi", "sub/i.xml"})
            Files.writeString(tmp.resolve("in").resolve(n), "x");
        f.setPath(tmp.resolve("in").toString());
        f.readDir();
        // Lowercase and uppercase .edi and .txt files go, in the subfolder too, while the
        // mixed-case g.Edi, other extensions and the subfolder itself stay.
        assertEquals("[e.xml, f.dat, g.Edi, sub, sub/i.xml]", tree(tmp.resolve("in")).toString());
        f.setPath(tmp.resolve("missing").toString());
        // A folder that does not exist must not throw.
        f.readDir();
    }

    @Test
    void writesOutputFilesCopiesAndReads() throws Exception {
        String out = tmp.resolve("out/a/b").toString() + File.separator;
        Path o = tmp.resolve("out/a/b");
        f.createNewFile(out, "MSG1", "coparn");
        // createNewFile adds a timestamp and .txt to the name and creates the missing folders a/b.
        // It writes a timestamp line, a line holding a space, the message and another space line,
        // each ended by CRLF.
        assertTrue(only(o, "coparn").matches("coparn_TS\\.txt=\\d{8}_\\d{6}\r\n \r\nMSG1\r\n \r\n"));
        f.createNewFileOldname(out, "OLD", "old.edi");
        assertTrue(only(o, "old").matches("old\\.edi=\\d{8}_\\d{6}\r\n \r\nOLD\r\n \r\n"));
        f.createNewFileOldname(out, "ONE", "log.txt", true);
        f.createNewFileOldname(out, "TWO", "log.txt", true);
        // With the append flag, the second call adds its own header and message after the first in
        // the same file.
        assertTrue(only(o, "log").matches("log\\.txt=(\\d{8}_\\d{6}\r\n \r\n)ONE\r\n \r\n\\d{8}_\\d{6}\r\n \r\nTWO\r\n \r\n"));
        f.createNewFileWithOutHeader(out, "BARE", "bare");
        // createNewFileWithOutHeader writes the message alone, with no timestamp or space lines.
        assertEquals("bare_TS.txt=BARE", only(o, "bare"));
        f.createNewFileWithOutHeader(out, "a;b", "sheet", "csv");
        assertEquals("sheet_TS.csv=a;b", only(o, "sheet"));
        // This variant returns the full path and adds no timestamp. A name that already ends in
        // the extension, in any letter case, gets no second one.
        assertEquals(out + "report.csv", f.createNewFileWithOutHeaderWithoutTime(out, "r", "report", "csv"));
        assertEquals(out + "Report.CSV", f.createNewFileWithOutHeaderWithoutTime(out, "R", "Report.CSV", "csv"));
        // Here the folder path is really the report.csv file, so nothing can be written and the
        // result is an empty string.
        assertEquals("", f.createNewFileWithOutHeaderWithoutTime(out + "report.csv" + File.separator, "x", "y", "csv"));

        byte[] data = new byte[3000];
        // 3000 bytes cycling through every byte value, negative ones included.
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        Files.write(tmp.resolve("src.bin"), data);
        Files.writeString(tmp.resolve("dst.bin"), "old content that is longer than nothing");
        f.copy(tmp.resolve("src.bin").toString(), tmp.resolve("dst.bin").toString());
        // dst.bin ends up holding exactly the source bytes, with none of its old text left.
        assertArrayEquals(data, Files.readAllBytes(tmp.resolve("dst.bin")));

        Files.writeString(tmp.resolve("in.edi"), "UNB+A'\r\nUNH+1'\nUNZ+1'");
        // Both CRLF and LF are dropped, so the segments end up on one line.
        assertEquals("UNB+A'UNH+1'UNZ+1'", FileReaderAndCreator.readFile(tmp.resolve("in.edi").toFile()));
        // A missing file reads as an empty string.
        assertEquals("", FileReaderAndCreator.readFile(tmp.resolve("none.edi").toFile()));
        // Every file written above is present, with timestamped names matched through _TS.
        assertEquals(Arrays.asList("Report.CSV", "bare_TS.txt", "coparn_TS.txt", "log.txt", "old.edi", "report.csv", "sheet_TS.csv"),
                tree(o).stream().map(n -> n.replaceAll("_\\d{8}_\\d{6}", "_TS")).toList());
    }
}
