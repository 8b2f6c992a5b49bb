/*
 * Builds each chart wrapper in this package, fills it with data, and checks the JFreeChart
 * dataset, renderer and plot objects the wrappers expose through g_ fields before drawing them to
 * 500x300 images. The markers helper applies a category marker and an interval marker through a
 * wrapper's setting objects and checks that both reach the plot's background layer. The bar test
 * samples pixels to see a texture paint, and the line test measures the data area's left edge to
 * see how wide a multi-line axis label is. The last test runs each class's main and expects
 * exactly one new visible Frame.
 */
package com.zallalio.chart;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Collection;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryMarker;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.ui.Layer;
import org.junit.Test;

public class ChartTest {

	static BufferedImage render(JFreeChart chart) {
		// Drawing the chart here makes any rendering exception fail the test.
		BufferedImage image = chart.createBufferedImage(500, 300);
		assertEquals(500, image.getWidth());
		return image;
	}

	/** A category marker on "b" and an interval 10..20, through the chart's own marker settings. */
	static void markers(mdsChartSettingCategoryMarker category, mdsChartSettingIntervalMarker interval, JFreeChart chart) {
		category.setMarkerKey("b");
		category.setLabel("special");
		category.setPaint(Color.GRAY);
		category.addDomainMarker();
		interval.setMarkerRange(10, 20);
		interval.setLabel("band");
		interval.setPaint(Color.CYAN);
		interval.addDomainMarker();
		// The first background domain marker is expected to be the category marker keyed "b".
		Collection domain = chart.getCategoryPlot().getDomainMarkers(Layer.BACKGROUND);
		assertEquals("b", ((CategoryMarker) domain.iterator().next()).getKey());
		// the last one: the factory may put a zero line first
		Object[] ranges = chart.getCategoryPlot().getRangeMarkers(Layer.BACKGROUND).toArray();
		// The interval marker's bounds must match the 10 to 20 range that was set.
		IntervalMarker range = (IntervalMarker) ranges[ranges.length - 1];
		assertEquals(10, range.getStartValue(), 0);
		assertEquals(20, range.getEndValue(), 0);
	}

	@Test public void pieCharts() {
		mdsPieChart pie = new mdsPieChart("Pie", true);
		pie.setValue("One", 30.0);
		pie.setValue("Two", 10.0);
		// Setting "One" again replaces 30 with 40 and keeps its place, so "Two" stays at index 1.
		pie.setValue("One", 40.0);
		assertEquals(40.0, pie.g_Plot.getDataset().getValue("One").doubleValue(), 0);
		assertEquals("Two", pie.g_Plot.getDataset().getKey(1));
		render(pie.g_JFreeChart);

		mdsPieChart3D pie3D = new mdsPieChart3D("Pie", false);
		pie3D.setValue("A", 1.0);
		assertEquals(1, pie3D.g_Plot.getDataset().getItemCount());
		// A false second constructor argument is expected to leave the 3D pie without a legend.
		assertNull(pie3D.g_LegendTitle);
		render(pie3D.g_JFreeChart);
	}

	@Test public void singleSeriesBarsColourEachCategory() {
		mdsBarChartForSingle bar = new mdsBarChartForSingle("Bar", "x", "y", false, false);
		mdsBarChartForSingle3D bar3D = new mdsBarChartForSingle3D("Bar", "x", "y", false, true);
		// stripes of orange and magenta, one pixel each
		BufferedImage stripes = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
		stripes.setRGB(0, 0, Color.ORANGE.getRGB());
		stripes.setRGB(1, 0, Color.MAGENTA.getRGB());
		// Anchored at 0,0 with a 2x1 tile, the texture repeats across the bar, alternating orange
		// and magenta pixels.
		Paint texture = new java.awt.TexturePaint(stripes, new Rectangle2D.Double(0, 0, 2, 1));
		Paint[] colours = { Color.RED, Color.GREEN, texture };
		bar.g_Renderer.setBarColor(colours);
		bar3D.g_Renderer.setBarColor(colours);
		for (String c : new String[] { "a", "b", "c", "d" }) {
			// Categories a to d get values 5 to 8. With three paints, category index 2 takes the
			// texture, index 3 wraps back to RED (3 mod 3 = 0), and index 1 is GREEN.
			bar.addValue(c.charAt(0) - 'a' + 5, "s", c);
			bar3D.addValue(c.charAt(0) - 'a' + 5, "s", c);
		}
		assertEquals(texture, bar.g_Plot.getRenderer().getItemPaint(0, 2));
		assertEquals(Color.RED, bar.g_Plot.getRenderer().getItemPaint(0, 3));
		assertEquals(Color.GREEN, bar3D.g_Plot.getRenderer().getItemPaint(0, 1));
		markers(bar.g_SettingCategoryMarker, bar.g_SettingIntervalMarker, bar.g_JFreeChart);
		markers(bar3D.g_SettingCategoryMarker, bar3D.g_SettingIntervalMarker, bar3D.g_JFreeChart);

		// the third bar shows its texture
		ChartRenderingInfo info = new ChartRenderingInfo();
		// The rendering info records where the data area was drawn.
		BufferedImage image = bar.g_JFreeChart.createBufferedImage(500, 300, info);
		Rectangle2D data = info.getPlotInfo().getDataArea();
		// With four equal categories, the third spans 2/4 to 3/4 of the width, so 5/8 is its
		// centre; 3 pixels above the area's bottom edge is inside the bar.
		int x = (int) (data.getX() + data.getWidth() * 5 / 8), y = (int) (data.getMaxY() - 3);
		// Two neighbouring pixels in the texture must be one orange and one magenta; comparing
		// sets ignores which is which.
		assertEquals(new java.util.HashSet(java.util.Arrays.asList(Color.ORANGE.getRGB(), Color.MAGENTA.getRGB())),
				new java.util.HashSet(java.util.Arrays.asList(image.getRGB(x, y), image.getRGB(x + 1, y))));
		render(bar3D.g_JFreeChart);
	}

	@Test public void groupedBars() {
		mdsBarChartForGroup group = new mdsBarChartForGroup("Group", "x", "y", true, false);
		mdsBarChartForGroup3D group3D = new mdsBarChartForGroup3D("Group", "x", "y", true, false);
		group.addValue(5.0, "s1", "a");
		group.addValue(7.0, "s2", "a");
		// An Integer value is accepted like a Double, and series s1 and s2 make two rows.
		group.addValue(Integer.valueOf(9), "s1", "b");
		group3D.addValue(3.0, "s1", "b");
		assertEquals(2, group.g_Plot.getDataset().getRowCount());
		assertEquals(9, group.g_Plot.getDataset().getValue("s1", "b").intValue());
		assertEquals(3.0, group3D.g_Plot.getDataset().getValue("s1", "b").doubleValue(), 0);
		markers(group.g_SettingCategoryMarker, group.g_SettingIntervalMarker, group.g_JFreeChart);
		markers(group3D.g_SettingCategoryMarker, group3D.g_SettingIntervalMarker, group3D.g_JFreeChart);
		render(group.g_JFreeChart);
		render(group3D.g_JFreeChart);
	}

	/**
	 * Renders with rendering info and returns the data area's left edge, which moves right as the
	 * range axis label grows wider.
	 */
	static double dataAreaX(mdsLineChart line) {
		ChartRenderingInfo info = new ChartRenderingInfo();
		line.g_JFreeChart.createBufferedImage(500, 300, info);
		return info.getPlotInfo().getDataArea().getX();
	}

	@Test public void lineChartWithMultiLineAxisLabel() {
		mdsLineChart line = new mdsLineChart("Line", "x", "y", true, false);
		line.addValue(1.0, "s", "a");
		line.addValue(4.0, "s", "b");
		markers(line.g_SettingCategoryMarker, line.g_SettingIntervalMarker, line.g_JFreeChart);
		assertEquals(4.0, line.g_Plot.getDataset().getValue("s", "b").doubleValue(), 0);

		// The same chart is measured with a one-line and then a three-line label; three stacked
		// lines are expected to push the data area over 20 pixels to the right.
		line.g_Plot.setRangeAxis(0, new mdsMultiLineNumberAxis("one"));
		double oneLine = dataAreaX(line);
		line.g_Plot.setRangeAxis(0, new mdsMultiLineNumberAxis("one\ntwo\nthree"));
		double threeLines = dataAreaX(line);
		assertTrue(threeLines - oneLine > 20);
		// turned upright, the lines stack sideways no more: the label takes one line's width
		line.g_Plot.getRangeAxis(0).setLabelAngle(Math.PI / 2);
		assertTrue(dataAreaX(line) < threeLines);
	}

	@Test public void demoWindowsOpen() throws Exception {
		Class[] charts = { mdsPieChart.class, mdsPieChart3D.class, mdsBarChartForSingle.class, mdsBarChartForSingle3D.class,
				mdsBarChartForGroup.class, mdsBarChartForGroup3D.class, mdsLineChart.class };
		for (Class chart : charts) {
			// Counts frames before and after each main, expecting exactly one new frame, which is
			// taken to be the last one.
			int before = Frame.getFrames().length;
			// The array is cast to Object so it is passed as main's single argument instead of
			// being spread as varargs.
			chart.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
			Frame[] frames = Frame.getFrames();
			assertEquals(chart.getName(), before + 1, frames.length);
			assertTrue(frames[frames.length - 1].isVisible());
			// Disposing the window keeps it from staying open while the next chart's main runs.
			frames[frames.length - 1].dispose();
		}
	}
}
