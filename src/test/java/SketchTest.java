/*
 * Runs the Processing sketch artworks10b_m_nc_objecttype_en inside the test JVM and checks both
 * its loaded data and the pixels it draws. start() launches it and then switches it to noLoop, so
 * frames() alone advances drawing, one redraw at a time. hover() and click() set the mouse fields
 * directly before drawing a frame, and dotX/dotY/dotColor read back where and in what colour an
 * artwork was drawn. Every test must call start() first, since the sketch field is only set there,
 * and stop() closes the sketch and its window after each test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import processing.core.PApplet;

// Starts the sketch as main() does, then draws one frame at a time with the mouse where a test puts it.
// A sketch whose setup() or draw() throws never gets there, hence the timeout.
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
public class SketchTest {

	static final int WHITE = 0xFFFFFFFF;
	artworks10b_m_nc_objecttype_en sketch;

	/**
	 * Extra arguments such as --sketch-path are appended after the usual ones. The wait for frame
	 * 3 ensures setup() and the first draws have run before noLoop freezes the sketch.
	 */
	void start(String... extraArgs) throws Exception {
		sketch = new artworks10b_m_nc_objecttype_en();
		String[] appletArgs = { "--full-screen", "--bgcolor=#666666", "--stop-color=#cccccc", "artworks10b_m_nc_objecttype_en" };
		PApplet.runSketch(PApplet.concat(appletArgs, extraArgs), sketch);
		while (sketch.frameCount < 3) Thread.sleep(50);
		sketch.noLoop();
		frames(2);
	}

	/**
	 * With noLoop on, redraw() asks for a single draw, and the wait ends once frameCount moves on,
	 * so the method returns only after n frames have been drawn.
	 */
	void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			int count = sketch.frameCount;
			sketch.redraw();
			while (sketch.frameCount == count) Thread.sleep(2);
		}
	}

	/**
	 * No mouse event is sent, so the sketch sees the new position only through mouseX/mouseY in
	 * the next draw().
	 */
	void hover(int x, int y) throws Exception {
		sketch.mouseX = x;
		sketch.mouseY = y;
		frames(1);
	}

	/**
	 * Calls the handler directly with the position set just before, then draws a frame so its
	 * effect is on screen.
	 */
	void click(int x, int y) throws Exception {
		sketch.mouseX = x;
		sketch.mouseY = y;
		sketch.mouseClicked();
		frames(1);
	}

	int dotX(int i) {
		return Math.round(sketch.artworks[i].currxloc * sketch.blocksize);
	}

	/**
	 * The y axis runs up from the bottom margin: with height 800, marginB 50, blocksize 10 and
	 * curryloc 10, y is 800 - 50 - 100 = 650.
	 */
	int dotY(int i) {
		return Math.round(sketch.height - sketch.marginB - sketch.artworks[i].curryloc * sketch.blocksize);
	}

	// the drawn colour at the centre of artwork i's dot
	int dotColor(int i) {
		return sketch.get(dotX(i) + 5, dotY(i) + 5);
	}

	@AfterEach
	void stop() {
		sketch.dispose();
		sketch.frame.dispose();
	}

	@Test
	void loadsAndDrawsTheShippedSheet() throws Exception {
		start();
		// 40 frames give the moving dots time to reach their places before they are read.
		frames(40);
		assertEquals(592, sketch.artworks.length);
		for (int i = 0; i < sketch.artworks.length; i++) {
			int color = dotColor(i);
			assertTrue(color == sketch.colorChoices[0] || color == sketch.colorChoices[1]
				|| color == sketch.colorChoices[2] || color == sketch.colorChoices[3], "artwork " + i + " is not drawn");
		}
		// the sheet's last row: Kunstenaar 154, sculptuur, Werk 592, made 1981, acquired 1996, born 1953
		artworks10b_m_nc_objecttype_en.Artwork last = sketch.artworks[591];
		assertEquals("Kunstenaar 154", last.maker);
		assertEquals("sculpture", last.objectnameEN);
		// These follow from the row's years: 1996 - 1953 = 43, 1996 - 1981 = 15 and 1981 - 1953 =
		// 28.
		assertEquals(43, last.boughtminborn);
		assertEquals(14, last.boughtminbornloc);
		assertEquals(15, last.boughtminmade);
		assertEquals(19, last.boughtminmadeloc);
		assertEquals(28, last.mademinborn);
		assertEquals(10, last.mademinbornloc);
	}

	@Test
	void questionsSwitchTheChart() throws Exception {
		start();
		// Question titles sit at these y values. Going from 3 down to 0 ensures every hover
		// changes the chart.
		int[] titleYs = { 30, 50, 70, 95 };
		for (int chart = 3; chart >= 0; chart--) {
			hover(300, titleYs[chart]);
			assertEquals(chart, sketch.movingTo);
		}
		for (int chart = 2; chart >= 0; chart--) {
			click(10, titleYs[chart]);
			assertEquals(chart, sketch.movingTo);
		}
		hover(300, 95);
		frames(40);
		artworks10b_m_nc_objecttype_en.Artwork last = sketch.artworks[591];
		// sculptuur is kind 4, whose artworks stack in columns 40 to 49
		assertEquals(4 * 10 + last.objecttypeloc / 25, last.currxloc, 0.01);
		assertEquals(last.objecttypeloc % 25 + 1, last.curryloc, 0.01);
		hover(300, 70);
		frames(40);
		// Chart 2 puts the dot at x = mademinborn (28) and y = mademinbornloc (10).
		assertEquals(28, last.currxloc, 0.01);
		assertEquals(10, last.curryloc, 0.01);
	}

	@Test
	void legendHeadingsColourTheDots() throws Exception {
		start();
		frames(40);
		// Here the legend headings pick the colouring: x 900 colours by kind, x 1100 by period of
		// acquisition.
		click(900, 100);
		assertEquals(sketch.colorChoices[4], dotColor(591));	// sculptuur
		click(1100, 100);
		assertEquals(sketch.colorChoices[1], dotColor(591));	// acquired in 1996
	}

	@Test
	void hoveringNLorENSwitchesTheLanguage() throws Exception {
		start();
		hover(720, 30);
		assertTrue(sketch.langNL);
		hover(780, 30);
		assertFalse(sketch.langNL);
	}

	@Test
	void hoveringADotShowsItsArtwork() throws Exception {
		start();
		frames(40);
		int x = dotX(0) + 5, y = dotY(0) + 5;
		// Hovering turns this pixel white, and white text must then appear in the band from y 240
		// to 249.
		assertNotEquals(WHITE, sketch.get(x, 310));
		hover(x, y);
		assertEquals(WHITE, sketch.get(x, 310));
		boolean text = false;
		for (int tx = x; tx < x + 40; tx++)
			for (int ty = 240; ty < 250; ty++)
				text |= sketch.get(tx, ty) == WHITE;
		assertTrue(text, "no tooltip text");
	}

	@Test
	void rulesOfAnOwnSheet(@TempDir Path dir) throws Exception {
		// The first row is a header. The blank maker ends the data, so Kunstenaar E is never
		// loaded.
		Object[][] rows = {
			{ "maker" },
			{ "Kunstenaar A", "fotocollage", "Werk 1", 1980, 1985, 1950 },	// photo, 1981 - 1990
			{ "Kunstenaar B", "textiel", "Werk 2", 1990, 2005, 1940 },		// other, 2001 - 2010
			{ "Kunstenaar C", "schilderij", "Werk 3", 1979, 1975, 1930 },	// made after acquired, before 1981
			{ "Kunstenaar D", "schilderij", "Werk 4", 2000, 2011, 1960 },	// 2011 - 2013
			{ "" },
			{ "Kunstenaar E", "foto", "Werk 5", 2000, 2010, 1970 }			// after the blank maker
		};
		HSSFWorkbook workbook = new HSSFWorkbook();
		Sheet sheet = workbook.createSheet();
		for (int r = 0; r < rows.length; r++) {
			Row row = sheet.createRow(r);
			for (int c = 0; c < rows[r].length; c++) {
				if (rows[r][c] instanceof String) row.createCell(c).setCellValue((String) rows[r][c]);
				else row.createCell(c).setCellValue((Integer) rows[r][c]);
			}
		}
		Files.createDirectories(dir.resolve("data"));
		// The sheet is written under data/ in a temporary folder, and --sketch-path makes the
		// sketch load it instead of the shipped one.
		try (OutputStream out = Files.newOutputStream(dir.resolve("data/2013_STAD_met_makers.xls"))) {
			workbook.write(out);
		}
		start("--sketch-path=" + dir);
		frames(40);

		assertEquals(4, sketch.artworks.length);
		assertEquals(0, sketch.artworks[0].objecttype);
		assertEquals("photo", sketch.artworks[0].objectnameEN);
		assertEquals(8, sketch.artworks[1].objecttype);
		assertEquals("other", sketch.artworks[1].objectnameEN);
		// Made in 1979 but acquired in 1975 gives -4. The distribution is expected to count only
		// the other three.
		assertEquals(-4, sketch.artworks[2].boughtminmade);
		assertEquals(0, sketch.artworks[2].boughtminmadeloc);
		int counted = 0;
		for (int n : sketch.distrBoughtminmade) counted += n;
		assertEquals(3, counted);

		// Colour indices by acquisition year: 1985 gives 0, 2005 gives 2, 1975 (before 1981) gives
		// 9 and 2011 gives 3.
		int[] periods = { 0, 2, 9, 3 };
		for (int i = 0; i < periods.length; i++)
			assertEquals(sketch.colorChoices[periods[i]], dotColor(i), "artwork " + i);
	}
}
