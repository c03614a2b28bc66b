/*
 * JUnit tests that start the Processing sketch through PApplet.runSketch in a temporary sketch
 * folder holding its own data/data.csv. They push key and mouse events and then check the sketch's
 * fields once more frames have been drawn. start writes the file, waits for setup and three
 * frames, and key and mouse each post one event and wait two frames so the queued event gets
 * handled. stop disposes the applet and its window after every test, and node and edge look up
 * graph objects by label.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

// Drives the real sketch as main() starts it, on a data file of its own; needs an X display (xvfb-run).
public class mcw_vis900600Test {

	/**
	 * JUnit makes a fresh folder for each test, and it serves as the sketch path, so each test's
	 * data file and saved files stay apart.
	 */
	@TempDir
	Path dir;
	mcw_vis900600 sketch;

	// ---------------------- shared start helper: writes data/data.csv, starts the sketch there, lets it draw
	void start(String csv) throws Exception {
		Files.createDirectories(dir.resolve("data"));
		Files.write(dir.resolve("data/data.csv"), csv.getBytes("UTF-8"));
		sketch = new mcw_vis900600();
		// The --sketch-path argument makes the sketch load data/data.csv and save its files in the
		// temporary folder, and the preemptive timeout fails the test if setup hangs.
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> PApplet.runSketch(new String[] { "--sketch-path=" + dir, "mcw_vis900600" }, sketch), "setup() did not finish");
		frames(3);
	}

	@AfterEach
	void stop() {
		if (sketch != null) {
			sketch.dispose(); // never exit(): it ends the JVM
			if (sketch.frame != null) sketch.frame.dispose();
		}
	}

	// waits for n more frames; fails when the sketch stops drawing
	void frames(int n) throws InterruptedException {
		// The target is counted from the current frameCount, so successive calls add up.
		int target = sketch.frameCount + n;
		long end = System.currentTimeMillis() + 20000;
		while (sketch.frameCount < target) {
			assertTrue(System.currentTimeMillis() < end, "the sketch stopped drawing");
			Thread.sleep(5);
		}
	}

	void key(char k) throws InterruptedException {
		// The native event is null, the modifiers are 0, and k serves as both key and keyCode.
		sketch.postEvent(new KeyEvent(null, System.currentTimeMillis(), KeyEvent.PRESS, 0, k, k));
		frames(2);
	}

	void mouse(int action, float x, float y, int button) throws InterruptedException {
		// Coordinates are truncated to int and the click count is 1.
		sketch.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, 0, (int) x, (int) y, button, 1));
		frames(2);
	}

	mcw_vis900600.Node node(String label) {
		// Returns null when no node has this label.
		return (mcw_vis900600.Node) sketch.nodeTable.get(label);
	}

	mcw_vis900600.Edge edge(String from, String to) {
		// Scans only the first edgeCount entries; direction matters, so edge("b","a") does not
		// find a→b.
		for (int i = 0; i < sketch.edgeCount; i++) {
			if (sketch.edges[i].from.label.equals(from) && sketch.edges[i].to.label.equals(to)) return sketch.edges[i];
		}
		return null;
	}

	/**
	 * Four-node cycle a→b→c→d→a, one weighted row per edge.
	 */
	static final String CHAIN = "a,b,5\nb,c,7\nc,d,9\nd,a,4\n";

	@Test
	void startLoadsTheDataFileIntoTheGraph() throws Exception {
		// "Anna,Ben" and "anna,ben" end up as one edge, so labels are case-folded and the last row
		// leaves carla as the third node.
		start("Anna,Ben,10\n\nanna,ben,8\nben,anna,5\ndev,emil\nanna,carla,3\n\n"); // blank and short lines are skipped
		assertEquals(3, sketch.nodeCount);
		assertEquals(3, sketch.nodeTable.size());
		assertNotNull(node("anna"));
		assertEquals(3, sketch.edgeCount);
		mcw_vis900600.Edge repeated = edge("anna", "ben");
		assertEquals(2, repeated.count);
		assertArrayEquals(new float[] { 10, 8 }, repeated.values);
		assertTrue(repeated.giveOrReceive);
		assertFalse(edge("ben", "anna").giveOrReceive);
		assertTrue(edge("anna", "carla").giveOrReceive);
		// A node's count equals the rows naming it: anna appears in both anna→ben rows, ben→anna
		// and anna→carla, giving 4; ben 3; carla 1.
		assertEquals(4, node("anna").count);
		assertEquals(3, node("ben").count);
		assertEquals(1, node("carla").count);
	}

	@Test
	void forceLayoutMovesLinkedNodesInsideTheWindowAndKeepsPinnedOnes() throws Exception {
		start(CHAIN);
		mcw_vis900600.Node pinned = node("a");
		pinned.fixed = true;
		frames(2);
		// Stores x and y interleaved, so node i sits at 2i and 2i+1.
		float[] before = new float[sketch.nodeCount * 2];
		for (int i = 0; i < sketch.nodeCount; i++) {
			before[2 * i] = sketch.nodes[i].x;
			before[2 * i + 1] = sketch.nodes[i].y;
		}
		frames(30);
		boolean moved = false;
		for (int i = 0; i < sketch.nodeCount; i++) {
			mcw_vis900600.Node n = sketch.nodes[i];
			if (n != pinned && (n.x != before[2 * i] || n.y != before[2 * i + 1])) moved = true;
			// Every node must stay at least 10 pixels inside each edge of the window.
			assertTrue(n.x >= 10 && n.x <= sketch.width - 10 && n.y >= 10 && n.y <= sketch.height - 10, n.label + " left the window");
		}
		assertTrue(moved);
		// Relies on a being nodes[0], as the first label in CHAIN.
		assertEquals(before[0], pinned.x);
		assertEquals(before[1], pinned.y);
	}

	@Test
	void keysOneToFiveSelectTheEdgeViewsAndTheirSettings() throws Exception {
		// The extra row gives a→b a second value.
		start(CHAIN + "a,b,12\n");
		mcw_vis900600.Edge e = edge("a", "b");
		float[] increments = { 0.01f, 0.01f, 0.0001f, 0.0001f, 0.0001f };
		for (int mode = 1; mode <= 5; mode++) {
			key((char) ('0' + mode));
			assertEquals(mode, sketch.edgeMode);
			assertEquals(increments[mode - 1], sketch.offsetIncrement);
			float offset = e.offset;
			frames(5);
			// View 1 leaves the offset still, while views 2 to 5 advance it.
			if (mode == 1) assertEquals(offset, e.offset);
			else assertTrue(e.offset > offset, "view " + mode + " does not move its dots");
		}
		key('f');
		// A delta is used because the float step need not be exact.
		assertEquals(0.0002f, sketch.offsetIncrement, 1e-7f);
		key('s');
		assertEquals(0.0001f, sketch.offsetIncrement, 1e-7f);
		key('=');
		// '=' lowers arcRadiusScale from 30 to 29 and '-' raises it back.
		assertEquals(29f, sketch.arcRadiusScale);
		key('-');
		assertEquals(30f, sketch.arcRadiusScale);
		key('o');
		assertTrue(e.drawArcLines);
		key('r');
		assertEquals(5.5f, sketch.r);
		key('e');
		assertEquals(5f, sketch.r);
	}

	@Test
	void mouseSelectsPinsDragsAndUnpinsNodes() throws Exception {
		start(CHAIN);
		mcw_vis900600.Node n = node("a");
		// Pressing on the node's own position both selects and pins it.
		mouse(MouseEvent.PRESS, n.x, n.y, PApplet.LEFT);
		assertSame(n, sketch.selection);
		assertTrue(n.fixed);
		mouse(MouseEvent.DRAG, 200, 150, PApplet.LEFT);
		assertEquals(200f, n.x);
		assertEquals(150f, n.y);
		mouse(MouseEvent.RELEASE, 200, 150, PApplet.LEFT);
		assertNull(sketch.selection);
		assertTrue(n.fixed);
		// A right press unpins without selecting.
		mouse(MouseEvent.PRESS, 200, 150, PApplet.RIGHT);
		assertFalse(n.fixed);
		mouse(MouseEvent.RELEASE, 200, 150, PApplet.RIGHT);

		key('l'); // cluster layout: positions are relative to the centre
		frames(60);
		// Positions are relative to the centre, so half the window is added to hit the node;
		// dragging to 300,200 giving -150,-100 implies a 900 by 600 window.
		mouse(MouseEvent.PRESS, n.x + sketch.width / 2, n.y + sketch.height / 2, PApplet.LEFT);
		assertSame(n, sketch.selection);
		mouse(MouseEvent.DRAG, 300, 200, PApplet.LEFT);
		assertEquals(-150f, n.x);
		assertEquals(-100f, n.y);
		assertEquals(-150f, n.destx);
		assertEquals(-100f, n.desty);
	}

	@Test
	void thresholdHidesAndShowsLowCountNodesWithTheirEdges() throws Exception {
		// Row counts are a 2, b 2, c 3, d 1, so raising the minimum to 2 hides only d and its edge
		// c→d.
		start("a,b,1\na,c,1\nb,c,1\nc,d,1\n");
		key(']');
		assertEquals(2, sketch.minNodeValue);
		assertFalse(node("d").visible);
		assertFalse(edge("c", "d").visible);
		assertTrue(node("c").visible);
		assertTrue(edge("b", "c").visible);
		key('[');
		assertEquals(1, sketch.minNodeValue);
		assertTrue(node("d").visible);
		assertTrue(edge("c", "d").visible);
	}

	/**
	 * Checks each unordered pair once.
	 */
	void assertNoCollisions() {
		for (int i = 0; i < sketch.nodeCount; i++) {
			for (int j = i + 1; j < sketch.nodeCount; j++) {
				assertFalse(sketch.isCollision(sketch.nodes[i], sketch.nodes[j]), sketch.nodes[i].label + " collides with " + sketch.nodes[j].label);
			}
		}
	}

	@Test
	void clusterLayoutPlacesNodesApartAndEasesThemThere() throws Exception {
		start(CHAIN + "a,c,3\nb,e,2\n");
		key('l');
		assertFalse(sketch.layoutMethodToggle);
		assertNoCollisions();
		frames(80);
		for (int i = 0; i < sketch.nodeCount; i++) {
			mcw_vis900600.Node n = sketch.nodes[i];
			// After 80 frames each node must be within 1 pixel of its destination.
			assertTrue(Math.abs(n.destx - n.x) < 1 && Math.abs(n.desty - n.y) < 1, n.label + " did not ease to its place");
		}
		key('k');
		// Spacing moves in steps of 10 from 50.
		assertEquals(60, sketch.spacing);
		assertNoCollisions();
		key('j');
		assertEquals(50, sketch.spacing);
		key('l');
		assertTrue(sketch.layoutMethodToggle);
	}

	@Test
	void hAndSlashToggleTheHelpOverlay() throws Exception {
		start(CHAIN);
		assertTrue(sketch.showHelp);
		key('h');
		assertFalse(sketch.showHelp);
		key('/');
		assertTrue(sketch.showHelp);
	}

	@Test
	void pWritesAPdfOfTheFrameIntoTheSketchFolder() throws Exception {
		start(CHAIN);
		key('p');
		frames(2);
		// Matches names like mcw_vis-0001.pdf.
		File[] pdfs = dir.toFile().listFiles((d, name) -> name.matches("mcw_vis-\\d{4}\\.pdf"));
		assertEquals(1, pdfs.length);
		byte[] head = new byte[4];
		System.arraycopy(Files.readAllBytes(pdfs[0].toPath()), 0, head, 0, 4);
		// Every PDF file starts with the bytes %PDF.
		assertEquals("%PDF", new String(head, "US-ASCII"));
		assertFalse(sketch.record);
	}

	@Test
	void keysNeverTakeSpeedArcScaleOrSpacingBelowTheirFloor() throws Exception {
		start(CHAIN);
		key('3');
		for (int i = 0; i < 3; i++) key('s');
		// From 0.0001, three 's' presses must stop at 0.
		assertEquals(0f, sketch.offsetIncrement);
		// Events are queued without waiting; starting at 30, reaching 1 takes 29 presses, so the
		// rest must hit the floor.
		for (int i = 0; i < 40; i++) sketch.postEvent(new KeyEvent(null, 0, KeyEvent.PRESS, 0, '=', '='));
		frames(2);
		assertEquals(1f, sketch.arcRadiusScale);
		key('l');
		// Eight steps of 10 from 50 would reach -30, so spacing must clamp at 0.
		for (int i = 0; i < 8; i++) key('j');
		assertEquals(0, sketch.spacing);
	}
}
