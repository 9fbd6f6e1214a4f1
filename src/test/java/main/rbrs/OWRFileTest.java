/*
 * Writes a magic string, two ints and two strings (one non-ASCII, one empty) to a file in folders
 * that do not exist yet. It then reads them back in the same order through OWRFile.
 */
package main.rbrs;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OWRFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writtenFileReadsBackInOrder() {
		List<Byte> list = new ArrayList<Byte>();
		OWRFile.writeString("ORGPACK", list);
		OWRFile.writeInt(-2, list);
		OWRFile.writeInt(0x12345678, list);
		OWRFile.writeString("图片/a.png", list);
		OWRFile.writeString("", list);
		String path = tmp.getRoot() + "/new/dir/f.oge";
		OWRFile.writeFile(path, list);
		OWRFile read = new OWRFile(path);
		assertEquals(0x78, read.bytes[15]);
		assertEquals("ORGPACK", read.readMs());
		assertEquals(-2, read.read_int32());
		assertEquals(0x12345678, read.read_int32());
		assertEquals("图片/a.png", read.read_string());
		assertEquals("", read.read_string());
		// The bytes read equal the bytes written, so the file holds no padding or extra data.
		assertEquals(list.size(), read.bytes.length);
	}
}
