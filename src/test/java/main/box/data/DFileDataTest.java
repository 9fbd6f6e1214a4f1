/*
 * Writes a DFileData into a byte list and reads it back through OWRFile, with the flag false on
 * both sides, checking that the name, size and md5 survive the round trip.
 */
package main.box.data;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import main.rbrs.OWRFile;

import org.junit.Test;

public class DFileDataTest {
	@Test
	public void oldFormatRecordReadsBack() {
		List<Byte> list = new ArrayList<Byte>();
		new DFileData("Graphics/UI/a.png", "d41d8cd9", 1234, 1, 99).Write(list, false);
		byte[] b = new byte[list.size()];
		for (int i = 0; i < b.length; i++)
			b[i] = list.get(i);
		DFileData d = new DFileData(new OWRFile(new ByteArrayInputStream(b)), false);
		assertEquals("Graphics/UI/a.png", d.fileName);
		assertEquals(1234, d.fileSize);
		assertEquals("d41d8cd9", d.md5);
	}
}
