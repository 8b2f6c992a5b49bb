/*
 * Wraps a JFreeChart pie chart around a key/value dataset so callers can fill it through setValue
 * and then style it through the public plot field. The constructor builds the dataset first and
 * hands it to ChartFactory, so values added later appear in the same chart. The main method fills
 * six sections, restyles labels and sections by index, and shows the chart in a centred window.
 */
package com.zallalio.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RefineryUtilities;

public class mdsPieChart {
	
	/**
	 * The fields are public so callers can style the chart directly. All of them are set once in
	 * the constructor and refer to the same chart.
	 */
	public DefaultPieDataset g_Dataset = null;
	public JFreeChart g_JFreeChart = null;
	public TextTitle g_Title = null;
	public LegendTitle g_LegendTitle = null;
	public PiePlot g_Plot = null;
	
	public mdsPieChart(String title, boolean legendFlag) {
		g_Dataset = new DefaultPieDataset();
		g_JFreeChart = ChartFactory.createPieChart(title, g_Dataset, legendFlag, true, false);
		// getLegend returns null when legendFlag is false, so g_LegendTitle must be checked before
		// use in that case.
		g_LegendTitle = g_JFreeChart.getLegend();
		g_Title = g_JFreeChart.getTitle();
		g_Plot = (PiePlot) g_JFreeChart.getPlot();	
	}
    /**
     * A new key is appended as the next section index, starting from 0. An existing key keeps its
     * position and only has its value replaced.
     */
    public void setValue(String strValue, Number number) {
    	g_Dataset.setValue(strValue, number);
    }
	public static void main(String args[]) {
		
		mdsPieChart demo = new mdsPieChart("Demo",true);
        demo.setValue("One", new Double(43.2));
        demo.setValue("Two", new Double(10.0));
        demo.setValue("Three", new Double(27.5));
        demo.setValue("Four", new Double(17.5));
        demo.setValue("Five", new Double(11.0));
        demo.setValue("Six", new Double(19.4));
        demo.g_JFreeChart.setBackgroundPaint(Color.YELLOW);
        
        demo.g_Plot.setShadowXOffset(20);
        demo.g_Plot.setShadowYOffset(10);
        demo.g_Plot.setLabelFont(new Font("SansSerif", Font.BOLD, 12));
        demo.g_Plot.setLabelPaint(Color.BLUE);
        demo.g_Plot.setLabelBackgroundPaint(Color.PINK);
        demo.g_Plot.setLabelShadowPaint(Color.DARK_GRAY);
        // In the template, {0} is the key, {1} the value and {2} the share of the total. With a
        // total of 128.6, "One" is labelled about "One**43.2 (34%)".
        demo.g_Plot.setLabelGenerator(new StandardPieSectionLabelGenerator("{0}**{1} ({2})"));
        demo.g_Plot.setLabelOutlineStroke(new BasicStroke(2.0f));
        demo.g_Plot.setLabelOutlinePaint(Color.BLUE);
        demo.g_Plot.setLabelLinkStroke(new BasicStroke(5.0f));
        demo.g_Plot.setLabelLinkPaint(Color.CYAN);
        
        demo.g_Plot.setBackgroundPaint(Color.WHITE);
        demo.g_Plot.setBaseSectionOutlinePaint(Color.RED);
        // Section indices follow insertion order, so 0 is "One" and 1 is "Two".
        demo.g_Plot.setSectionPaint(0, new Color(255, 255, 255));
        demo.g_Plot.setSectionPaint(1, Color.RED);
        demo.g_Plot.setSectionOutlineStroke(3, new BasicStroke(4.0f));
        demo.g_Plot.setSectionOutlineStroke(4, new BasicStroke(6.0f));
        demo.g_Plot.setSectionOutlinePaint(3, new Color(0, 0, 0));
        demo.g_Plot.setSectionOutlinePaint(4, new Color(0, 160, 0));
        
        // fill section 5 with a pattern of small green dots
        BufferedImage bi = new BufferedImage(5, 5, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2D = bi.createGraphics();
        g2D.setColor(Color.GREEN);
        // The oval fills the 5x5 tile but leaves its corners at the image's initial black. The
        // texture is therefore green dots on black.
        g2D.fillOval(0, 0, 5, 5);
        // The anchor rectangle matches the image size, so the tile repeats every 5 pixels without
        // scaling.
        TexturePaint tp = new TexturePaint(bi, new Rectangle(0, 0, 5, 5));  
        demo.g_Plot.setSectionPaint(5, tp);  
       
        // Section 2 ("Three") is pulled out from the centre by 10% of the pie radius.
        demo.g_Plot.setExplodePercent(2, 0.1);  
        
		ApplicationFrame apFrame = new ApplicationFrame("");
		ChartPanel chartPanel = new ChartPanel(demo.g_JFreeChart,false);
		chartPanel.setPreferredSize(new Dimension(500, 300));
		apFrame.setContentPane(chartPanel);
		apFrame.pack();
		RefineryUtilities.centerFrameOnScreen(apFrame);
		apFrame.setVisible(true);

	}

}
