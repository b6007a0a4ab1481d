package app.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shipped colour tables symbol2/sct/bz.clr (type 0) and bj.clr (type 1). */
@RunWith(RobolectricTestRunner.class)
public class ColorTableDataTest {

	@Test
	public void colourTablesById() {
		ColorTable bz = ColorTable.getInstance(0);
		ColorTable bj = ColorTable.getInstance(1);
		// stored as 0xBBGGRR
		assertEquals(0x0000FF, bz.getColorById(1));
		assertEquals(0xFF0000, bz.getColorById(3));
		assertEquals(0xC0C0C0, bj.getColorById(1));
		// ids follow file order, so ShapeStyle's getColorAt(index) agrees with getColorById
		assertEquals(bz.getColorById(5), bz.getColorAt(5));
		assertEquals(-1, bj.getColorById(8));
	}

	// A blank line, such as an empty last line, is passed over.
	@Test
	public void blankLinesArePassedOver() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "blank.clr");
		Files.write(f.toPath(), "1\t255,0,0\tred\n\n2\t0,0,255\tblue\n\n".getBytes(StandardCharsets.US_ASCII));
		ColorTable table = new ColorTable();
		assertTrue(table.loadFile(f.getPath()));
		assertEquals(0xFF0000, table.getColorById(2));
	}
}
