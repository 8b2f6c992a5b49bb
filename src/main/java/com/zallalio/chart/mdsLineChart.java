/*
 * Builds a line chart over a category dataset and exposes its plot, axes, renderer, legend and
 * marker helpers as public fields for direct styling. The constructor also prepares a second
 * dataset and renderer and a hidden second range axis at index 1. It does not attach the second
 * dataset or renderer, so the caller must put them on the plot and map them to that axis before
 * they draw. The legend is built separately from the first renderer and is added only when
 * requested. main walks through filling both datasets, wiring the second one in, and styling the
 * axes, renderers and labels.
 */
package com.zallalio.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.RefineryUtilities;

public class mdsLineChart {
	
	// Global Variable        
	public DefaultCategoryDataset g_Dataset = null;
	public JFreeChart g_JFreeChart = null;
	public TextTitle g_Title = null;
	public LegendTitle g_LegendTitle = null;
	public CategoryPlot g_Plot = null;
	public CategoryAxis g_DomainAxis = null;
	public NumberAxis g_RangeAxis = null; 
	public NumberAxis g_SecondaryAxis = null;
	/**
	 * The factory's line renderer for dataset 0; the setSeries calls on it style the series by row
	 * index.
	 */
	public LineAndShapeRenderer g_Renderer = null; 
	public mdsChartSettingCategoryMarker g_SettingCategoryMarker = null;
	public mdsChartSettingIntervalMarker g_SettingIntervalMarker = null;
	
	// Second Dataset
	public DefaultCategoryDataset g_Dataset2 = null;
	public LineAndShapeRenderer g_Renderer2 = null;
	
	public mdsLineChart(String title, String categoryAxisLabel, String valueAxisLabel, boolean legendFlag, boolean HorizontalFlag){
    	
		// Global Variable
		g_Dataset = new DefaultCategoryDataset();
            
        // The factory's legend is turned off here because a legend is built and added by hand
        // below.
        g_JFreeChart = ChartFactory.createLineChart(
        		title,   			// chart title
    			categoryAxisLabel,  // domain axis label
    			valueAxisLabel,     // range axis label
        		g_Dataset,          // data
        		((HorizontalFlag)?PlotOrientation.HORIZONTAL:PlotOrientation.VERTICAL), // orientation
        		false,              // include legend
        		true,               // tooltips
        		false               // URLs
        );
        g_Title = g_JFreeChart.getTitle();

        g_Plot = (CategoryPlot) g_JFreeChart.getPlot();
        g_DomainAxis = g_Plot.getDomainAxis();
        g_RangeAxis = (NumberAxis) g_Plot.getRangeAxis();

        g_SecondaryAxis = new NumberAxis();
        g_Plot.setRangeAxis(1, g_SecondaryAxis);
        g_SecondaryAxis = (NumberAxis) g_Plot.getRangeAxis(1); 
        g_SecondaryAxis.setVisible(false);

        // The cast holds because createLineChart installs a LineAndShapeRenderer.
        g_Renderer = (LineAndShapeRenderer) g_Plot.getRenderer();
		
        g_SettingCategoryMarker = new mdsChartSettingCategoryMarker(g_JFreeChart);
        g_SettingIntervalMarker = new mdsChartSettingIntervalMarker(g_JFreeChart);
        
        // Legend built from the first renderer, added only when requested
        g_LegendTitle = new LegendTitle(g_Plot.getRenderer(0));
        // g_LegendTitle is created even when the flag is false, so a caller can add it as a
        // subtitle later. It lists only the series of renderer 0, so series drawn from the second
        // dataset do not appear in it.
        if(legendFlag){
        	g_LegendTitle.setMargin(new RectangleInsets(2. , 2. , 2. , 2. ));
        	g_LegendTitle.setBorder(new BlockBorder());
        	g_JFreeChart.addSubtitle(g_LegendTitle);
        }
        
		g_Dataset2 = new DefaultCategoryDataset();
		g_Renderer2 = new LineAndShapeRenderer();
	}

	public void addValue(double value, String strRow, String strCol){
		g_Dataset.addValue(value, strRow, strCol);
    }
	
	/**
	 * A literal null argument resolves to this overload because null cannot convert to double. The
	 * dataset stores null as a missing value, and the line skips that point.
	 */
	public void addValue(Number number, String strRow, String strCol){
		g_Dataset.addValue(number, strRow, strCol);
    }
	
	/**
	 * Values written here only show once g_Dataset2 is attached to the plot.
	 */
	public void addValue2(double value, String strRow, String strCol){
		g_Dataset2.addValue(value, strRow, strCol);
    }
	
	public void addValue2(Number number, String strRow, String strCol){
		g_Dataset2.addValue(number, strRow, strCol);
    }

	/**
	 * The starting point for the demo.
	 *
	 * @param args  ignored.
	 */
    public static void main(final String[] args) {

    	mdsLineChart demo = new mdsLineChart("Demo", "XPos", "Ypos", true, false);
        demo.addValue(0.0, "Series1", "Cat 1-ABCDE");
        demo.addValue(2.0, "Series1", "Cat 2-ABCDE");
        demo.addValue(1.0, "Series1", "Cat 3-ABCDE");
        demo.addValue(3.0, "Series1", "Cat 4-ABCDE");
        demo.addValue(5.0, "Series1", "Cat 5-ABCDE");
        
        demo.addValue(2.0, "Series2", "Cat 1-ABCDE");
        demo.addValue(4.0, "Series2", "Cat 2-ABCDE");
        demo.addValue(4.0, "Series2", "Cat 3-ABCDE");
        demo.addValue(5.0, "Series2", "Cat 4-ABCDE");
        demo.addValue(2.0, "Series2", "Cat 5-ABCDE");
        
        demo.addValue(1.0, "Series3", "Cat 1-ABCDE");
        demo.addValue(3.0, "Series3", "Cat 2-ABCDE");
        demo.addValue(5.0, "Series3", "Cat 3-ABCDE");
        demo.addValue(2.0, "Series3", "Cat 4-ABCDE");
        demo.addValue(0.0, "Series3", "Cat 5-ABCDE");
        
        // Both datasets get the same four row keys in the same order, so a series index names the
        // same key in each. Each key holds numbers in only one dataset: the first three in dataset
        // 0, AA in dataset 1.
        demo.addValue(null, "AA", "Cat 1-ABCDE");
        demo.addValue(null, "AA", "Cat 2-ABCDE");
        demo.addValue(null, "AA", "Cat 3-ABCDE");
        demo.addValue(null, "AA", "Cat 4-ABCDE");
        demo.addValue(null, "AA", "Cat 5-ABCDE");

        demo.addValue2(null, "Series1", "Cat 1-ABCDE");
        demo.addValue2(null, "Series1", "Cat 2-ABCDE");
        demo.addValue2(null, "Series1", "Cat 3-ABCDE");
        demo.addValue2(null, "Series1", "Cat 4-ABCDE");
        demo.addValue2(null, "Series1", "Cat 5-ABCDE");
        
        demo.addValue2(null, "Series2", "Cat 1-ABCDE");
        demo.addValue2(null, "Series2", "Cat 2-ABCDE");
        demo.addValue2(null, "Series2", "Cat 3-ABCDE");
        demo.addValue2(null, "Series2", "Cat 4-ABCDE");
        demo.addValue2(null, "Series2", "Cat 5-ABCDE");
        
        demo.addValue2(null, "Series3", "Cat 1-ABCDE");
        demo.addValue2(null, "Series3", "Cat 2-ABCDE");
        demo.addValue2(null, "Series3", "Cat 3-ABCDE");
        demo.addValue2(null, "Series3", "Cat 4-ABCDE");
        demo.addValue2(null, "Series3", "Cat 5-ABCDE");
        
        demo.addValue2(100.0, "AA", "Cat 1-ABCDE");
        demo.addValue2(380.0, "AA", "Cat 2-ABCDE");
        demo.addValue2(500.0, "AA", "Cat 3-ABCDE");
        demo.addValue2(109.0, "AA", "Cat 4-ABCDE");
        demo.addValue2(270.0, "AA", "Cat 5-ABCDE");
        
        demo.g_JFreeChart.setBackgroundPaint(Color.YELLOW);
        
        demo.g_SecondaryAxis.setVisible(true);
        demo.g_SecondaryAxis.setLabel("Secondary");
        // Attaching dataset 1 with its own renderer and mapping it to axis 1 scales the AA values
        // of 100 to 500 on their own axis instead of the primary range.
        demo.g_Plot.setDataset(1, demo.g_Dataset2);
        demo.g_Plot.setRenderer(1, demo.g_Renderer2);
        demo.g_Plot.mapDatasetToRangeAxis(1, 1); 

        // These paints match renderer 0's per index, so each key keeps one color across both
        // datasets; for example index 0, Series1, is red in both.
        demo.g_Renderer2.setSeriesPaint(0, Color.RED);
        demo.g_Renderer2.setSeriesPaint(1, Color.DARK_GRAY);
        demo.g_Renderer2.setSeriesPaint(2, Color.BLUE);
        demo.g_Renderer2.setSeriesPaint(3, Color.GREEN);
        
        
        // The angle is in radians; -0.4 is about -23 degrees.
        demo.g_DomainAxis.setLabelAngle(-0.4D);
        demo.g_DomainAxis.setLabelPaint(Color.GREEN);
        demo.g_DomainAxis.setLabelFont(new Font("ITALIC", Font.BOLD, 26));

        demo.g_DomainAxis.setTickLabelsVisible(true);
        demo.g_DomainAxis.setTickLabelPaint(Color.BLUE);
        demo.g_DomainAxis.setTickLabelFont(new Font("ITALIC", Font.PLAIN, 18));
        // Category labels are turned 90 degrees and may wrap over up to 10 lines.
        demo.g_DomainAxis.setCategoryLabelPositions(CategoryLabelPositions.DOWN_90);
        demo.g_DomainAxis.setMaximumCategoryLabelLines(10);

        demo.g_RangeAxis.setLabel("垂直軸\nTITLE\n的字眼");
        demo.g_RangeAxis.setLabelPaint(Color.BLUE);
        demo.g_RangeAxis.setLabelFont(new Font("ITALIC", Font.BOLD, 20));
        // With a tick unit of 1.2 inside -1.3 to 6.0, ticks fall at -1.2, 0, 1.2, 2.4, 3.6, 4.8
        // and 6.0.
        demo.g_RangeAxis.setRange(-1.3D, 6.0D);
        demo.g_RangeAxis.setTickUnit(new NumberTickUnit(1.2D));
        demo.g_RangeAxis.setTickLabelPaint(Color.RED);
        demo.g_RangeAxis.setTickLabelFont(new Font("ITALIC", Font.BOLD, 10));
        
        demo.g_RangeAxis.setVisible(true);
        demo.g_RangeAxis.setVerticalTickLabels(false);
        demo.g_RangeAxis.setTickLabelsVisible(true);

        demo.g_SecondaryAxis.setVisible(true);
        demo.g_SecondaryAxis.setLabel("Secondary");
        demo.g_SecondaryAxis.setTickMarksVisible(true);
        demo.g_SecondaryAxis.setTickMarkPaint(Color.LIGHT_GRAY);
        demo.g_SecondaryAxis.setTickMarkStroke(new BasicStroke(3F));
        demo.g_SecondaryAxis.setTickMarkInsideLength(15F);
        demo.g_SecondaryAxis.setTickMarkOutsideLength(5F);

        demo.g_Renderer.setSeriesPaint(0, Color.RED);
        demo.g_Renderer.setSeriesPaint(1, Color.DARK_GRAY);
        demo.g_Renderer.setSeriesPaint(2, Color.BLUE);
        demo.g_Renderer.setSeriesPaint(3, Color.GREEN);
        // Width 4, square caps (2), miter joins (0), miter limit 1, and dashes of 5 on and 6 off
        // that start 5 units into the pattern.
        demo.g_Renderer.setSeriesStroke(1, new BasicStroke(4f, 2, 0, 1.0f, new float[] {5f, 6f}, 5f));
        demo.g_Renderer.setSeriesShape(2, new Rectangle(10, 15));
        demo.g_Renderer.setSeriesShapesVisible(0, true);
        demo.g_Renderer.setSeriesShapesVisible(1, false);
        // Series 2 is drawn as 10 by 15 rectangles with no connecting line.
        demo.g_Renderer.setSeriesShapesVisible(2, true);
        demo.g_Renderer.setSeriesLinesVisible(2, false);
        
        // The new axis gets only the old label text. The range, tick unit, fonts and paints set
        // above on g_RangeAxis are not carried over, and g_RangeAxis no longer refers to the
        // plot's axis 0.
        demo.g_Plot.setRangeAxis(0,
        						 new mdsMultiLineNumberAxis(
        						 demo.g_Plot.getRangeAxis(0).getLabel()));
        // 90 * PI / 180 is PI / 2 radians.
        demo.g_Plot.getRangeAxis(0).setLabelAngle(90 * Math.PI / 180.0);

        // This replaces the axis that g_SecondaryAxis refers to, dropping the tick mark settings
        // and the label above. Dataset 1 stays mapped to index 1, so the new axis scales it.
        demo.g_Plot.setRangeAxis(1,new mdsMultiLineNumberAxis(
           "Another\nValue\n(another unit)"));
        demo.g_Plot.getRangeAxis(1).setLabelAngle(-90 * Math.PI / 180.0);


        final ApplicationFrame apFrame = new ApplicationFrame("");
        final ChartPanel chartPanel = new ChartPanel(demo.g_JFreeChart, false);
        // 500 by 300 pixels is the size the frame takes from pack.
        chartPanel.setPreferredSize(new Dimension(500, 300));
        apFrame.setContentPane(chartPanel);

        apFrame.pack();
        RefineryUtilities.centerFrameOnScreen(apFrame);
        apFrame.setVisible(true);

    }

}
