/*
 * Holds one category marker for a chart and adds it to the chart's category plot as a background
 * domain marker. setMarkerKey replaces the marker, so label, font and paint calls must follow it.
 * addDomainMarker adds the current instance; calling it again after a new key adds a second
 * marker.
 */
package com.zallalio.chart;

import java.awt.Font;
import java.awt.Paint;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryMarker;
import org.jfree.ui.Layer;
import org.jfree.ui.LengthAdjustmentType;
import org.jfree.ui.TextAnchor;

public class mdsBarChartSettingCategoryMarker {

	// Global Variable
    JFreeChart g_JFreeChart = null;
	CategoryMarker g_CategoryMarker = null;
	
	public mdsBarChartSettingCategoryMarker(JFreeChart jFreeChart){
		g_JFreeChart = jFreeChart; 
		// The empty-key marker lets the setters work before setMarkerKey is called.
		g_CategoryMarker = new CategoryMarker("");
	}
	
	public void setMarkerKey(String key){
  		g_CategoryMarker = new CategoryMarker(key);
        g_CategoryMarker.setLabelTextAnchor(TextAnchor.TOP_LEFT);
        g_CategoryMarker.setLabelOffsetType(LengthAdjustmentType.CONTRACT);
  	}
    
    public void setLabel(String strLabel){
    	g_CategoryMarker.setLabel(strLabel);
    } 
    
    public void setLabelFont(Font font){
    	g_CategoryMarker.setLabelFont(font);
    } 

    public void setLabelPaint(Paint pColor){
    	g_CategoryMarker.setLabelPaint(pColor);
    } 
 
    public void setPaint(Paint pColor){
    	g_CategoryMarker.setPaint(pColor);
    } 
    
    public void addDomainMarker(){
    	// BACKGROUND draws the marker behind the bars. getCategoryPlot throws if the chart's plot
    	// is not a CategoryPlot.
    	g_JFreeChart.getCategoryPlot().addDomainMarker(g_CategoryMarker, Layer.BACKGROUND);
    }
    
    public static void main(final String[] args) {
    }

}
