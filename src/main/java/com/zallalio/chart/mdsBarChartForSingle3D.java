/*
 * Builds a 3D bar chart over a category dataset and exposes the chart, plot, axes, renderer and
 * two marker helpers as public fields, so callers can restyle them directly. The constructor
 * creates the chart through ChartFactory and caches its title, legend, plot and axes. It adds a
 * hidden second range axis at index 1 and swaps in the nested renderer, which picks each bar's
 * color by category. addValue writes into the dataset the chart was built on, so the chart draws
 * whatever has been added. main shows the expected order: construct, add values, style, then show
 * the chart in a Swing frame.
 */
package com.zallalio.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RefineryUtilities;

/**
 * 3D bar chart for a single series, with the bars colored in turn from a palette.
 */
public class mdsBarChartForSingle3D {
	
	// Global Variable
	public DefaultCategoryDataset g_Dataset = null;
	/**
	 * The chart made in the constructor; every other field except the dataset is a part of it or
	 * works on it.
	 */
	public JFreeChart g_JFreeChart = null;
	public TextTitle g_Title = null;
	public LegendTitle g_LegendTitle = null;
	public CategoryPlot g_Plot = null;
	public CategoryAxis g_DomainAxis = null;
	public NumberAxis g_RangeAxis = null; 
	public NumberAxis g_SecondaryAxis = null;
	/**
	 * Installed on the plot by the constructor, so calling setBarColor on it changes the bar
	 * colors that are drawn.
	 */
	public CustomBarRendererForSingle g_Renderer = null; 
	/**
	 * Both marker helpers hold the same chart and add their markers to its category plot.
	 */
	public mdsChartSettingCategoryMarker g_SettingCategoryMarker = null;
	public mdsChartSettingIntervalMarker g_SettingIntervalMarker = null;
	
    /**
     * Custom renderer that returns a different color for each bar in a
     * single series.
     */
    public static class CustomBarRendererForSingle extends BarRenderer3D {

        /** The colors. */
        private Paint[] g_BarColor;
        private final mdsBarChartForSingle3D owner;
        
        /**
         * Creates a new renderer.
         */
        public CustomBarRendererForSingle(mdsBarChartForSingle3D owner) {
            this.owner = owner;
        	// The default palette has one color, so every bar is red until setBarColor is called;
        	// getItemPaint needs a length of at least 1.
        	g_BarColor = new Paint[1];
            g_BarColor[0] = Color.RED;
        }

        /**
         * Returns the paint for an item.  Overrides the default behavior.
         *
         * @param row  the series.
         * @param column  the category.
         *
         * @return The item color.
         */
        public Paint getItemPaint(final int row, final int column) {
            // The row is ignored, so each category gets the same color in every series. With three
            // colors, column 4 takes index 4 % 3 = 1. An empty array makes the modulo throw
            // ArithmeticException.
            return g_BarColor[column % g_BarColor.length];
        }
        
        /**
         * The array reference is kept as given, so later edits to that array change the colors
         * that getItemPaint returns.
         */
        public void setBarColor(Paint[] pColor){
        	g_BarColor = pColor;
        }
    }

	public mdsBarChartForSingle3D(String title, String categoryAxisLabel, String valueAxisLabel, boolean legendFlag, boolean HorizontalFlag){

    	// Global Variable
    	g_Dataset = new DefaultCategoryDataset();
    	
        g_JFreeChart = ChartFactory.createBarChart3D(
        		title,  			// chart title
    			categoryAxisLabel,  // domain axis label
    			valueAxisLabel,     // range axis label
        		g_Dataset,          // data
        		((HorizontalFlag)?PlotOrientation.HORIZONTAL:PlotOrientation.VERTICAL), // orientation
        		legendFlag,         // include legend
        		true,               // tooltips
        		false               // URLs
        );
        g_Title = g_JFreeChart.getTitle();
        g_LegendTitle = g_JFreeChart.getLegend();

        // The factory builds a CategoryPlot whose range axis is a NumberAxis, so both casts hold
        // for charts made here.
        g_Plot = (CategoryPlot) g_JFreeChart.getPlot();
        g_DomainAxis = g_Plot.getDomainAxis();
        g_RangeAxis = (NumberAxis) g_Plot.getRangeAxis();

        // Index 1 gets an extra range axis that starts hidden; a caller can map a second dataset
        // to it and make it visible, as the line chart demo does.
        g_SecondaryAxis = new NumberAxis();
        g_Plot.setRangeAxis(1, g_SecondaryAxis);
        g_SecondaryAxis = (NumberAxis) g_Plot.getRangeAxis(1); 
        g_SecondaryAxis.setVisible(false);
        
        // This replaces the factory's default 3D renderer, so color cycling only starts once this
        // line has run.
        g_Renderer = new CustomBarRendererForSingle(this);
        g_Plot.setRenderer(g_Renderer);

        g_SettingCategoryMarker = new mdsChartSettingCategoryMarker(g_JFreeChart);
        g_SettingIntervalMarker = new mdsChartSettingIntervalMarker(g_JFreeChart);
	}

	/**
	 * The row key names the series and the column key the category. Adding the same pair again
	 * replaces its value. Column order follows first insertion, and that order drives the color
	 * cycle.
	 */
	public void addValue(double value, String strRow, String strCol){
    	g_Dataset.addValue(value, strRow, strCol);
    }

	/**
	 * The starting point for the demo.
	 *
	 * @param args  ignored.
	 */
    public static void main(final String[] args) {

        // The flags turn the legend on and pick the vertical orientation.
        mdsBarChartForSingle3D demo = new mdsBarChartForSingle3D("Demo", "XPos", "Ypos", true, false);
        demo.addValue(410, "Traffic", "Monday");
        demo.addValue(180, "Traffic", "Tuesday");
        demo.addValue(430, "Traffic", "Wednesday");
        demo.addValue(570, "Traffic", "Thursday");
        demo.addValue(330, "Traffic", "Friday");

        demo.g_JFreeChart.setBackgroundPaint(Color.YELLOW);

        // Three colors over five days give Monday blue, Tuesday red, Wednesday light gray,
        // Thursday blue and Friday red.
        Paint[] colors = new Paint[3] ;
        colors[0] = Color.BLUE;
        colors[1] = Color.RED;
        colors[2] = Color.LIGHT_GRAY;
        demo.g_Renderer.setBarColor(colors);
        
        final ApplicationFrame apFrame = new ApplicationFrame("");
        // false turns off the panel's off-screen buffer.
        final ChartPanel chartPanel = new ChartPanel(demo.g_JFreeChart, false);
        
        chartPanel.setPreferredSize(new Dimension(500, 300));
        apFrame.setContentPane(chartPanel);

        apFrame.pack();
        RefineryUtilities.centerFrameOnScreen(apFrame);
        apFrame.setVisible(true);

    }

}
