/*
 * Builds a 3D pie chart over a key/value dataset, which the caller fills through setValue and
 * styles through the public fields. The dataset is created before the chart so later values show
 * in it. The main method adds six values and shows the chart in a centred window.
 */
package com.zallalio.chart;

import java.awt.Color;
import java.awt.Dimension;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RefineryUtilities;

public class mdsPieChart3D {
	
	public DefaultPieDataset g_Dataset = null;
	public JFreeChart g_JFreeChart = null;
	public TextTitle g_Title = null;
	public LegendTitle g_LegendTitle = null;
	public PiePlot g_Plot = null;
	
	public mdsPieChart3D(String title, boolean legendFlag) {
		g_Dataset = new DefaultPieDataset();
		// The three flags are legend, tooltips and URLs.
		g_JFreeChart = ChartFactory.createPieChart3D(title, g_Dataset, legendFlag, true, false);
		g_LegendTitle = g_JFreeChart.getLegend();
		g_Title = g_JFreeChart.getTitle();
		g_Plot = (PiePlot) g_JFreeChart.getPlot();		
		// An alpha of 0.5 draws the sections half transparent, so the hidden edges of the 3D pie
		// show through.
		g_Plot.setForegroundAlpha(0.5f);
	}
    public void setValue(String strValue, Number number) {
    	g_Dataset.setValue(strValue, number);
    }
	public static void main(String args[]) {
		
		mdsPieChart3D demo = new mdsPieChart3D("Demo",true);
        demo.setValue("One", new Double(43.2));
        demo.setValue("Two", new Double(10.0));
        demo.setValue("Three", new Double(27.5));
        demo.setValue("Four", new Double(17.5));
        demo.setValue("Five", new Double(11.0));
        demo.setValue("Six", new Double(19.4));
        demo.g_JFreeChart.setBackgroundPaint(Color.YELLOW);
        
		ApplicationFrame apFrame = new ApplicationFrame("");
		// The false argument turns off the panel's off-screen buffer, so the chart is redrawn on
		// every paint.
		ChartPanel chartPanel = new ChartPanel(demo.g_JFreeChart,false);
		chartPanel.setPreferredSize(new Dimension(500, 300));
		apFrame.setContentPane(chartPanel);
		apFrame.pack();
		RefineryUtilities.centerFrameOnScreen(apFrame);
		apFrame.setVisible(true);

	}

}
