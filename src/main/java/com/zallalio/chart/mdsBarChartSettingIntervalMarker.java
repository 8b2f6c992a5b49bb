/*
 * Holds one interval marker for a chart and adds it as a background range marker on the chart's
 * category plot. setMarkerRange replaces the marker, so label, font and paint calls must follow
 * it. Each addDomainMarker call adds the current instance, so calling it after a new range leaves
 * the old band in place as well.
 */
package com.zallalio.chart;

import java.awt.Font;
import java.awt.Paint;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;

public class mdsBarChartSettingIntervalMarker {
	
	// Global Variable
    JFreeChart g_JFreeChart = null;
    IntervalMarker g_IntervalMarker = null;
	
	public mdsBarChartSettingIntervalMarker(JFreeChart jFreeChart){
		g_JFreeChart = jFreeChart; 
		// A zero-width interval lets the setters work before a range is set.
		g_IntervalMarker = new IntervalMarker(0.0, 0.0);
	}
	
	public void setMarkerRange(double start, double end){
  		// start and end are in range-axis units; the band is shaded between them.
  		g_IntervalMarker = new IntervalMarker(start, end);
  		g_IntervalMarker.setLabelAnchor(RectangleAnchor.TOP_LEFT);
  		g_IntervalMarker.setLabelTextAnchor(TextAnchor.TOP_LEFT);
  	}
    
    public void setLabel(String strLabel){
    	g_IntervalMarker.setLabel(strLabel);
    } 
    
    public void setLabelFont(Font font){
    	g_IntervalMarker.setLabelFont(font);
    } 
    
    public void setLabelPaint(Paint pColor){
    	g_IntervalMarker.setLabelPaint(pColor);
    } 

    public void setPaint(Paint pColor){
    	g_IntervalMarker.setPaint(pColor);
    } 
    
    // Adds the interval as a range marker on the category plot
    public void addDomainMarker(){
    	g_JFreeChart.getCategoryPlot().addRangeMarker(g_IntervalMarker, Layer.BACKGROUND);
    }
    
    public static void main(final String[] args) {
    }

}
