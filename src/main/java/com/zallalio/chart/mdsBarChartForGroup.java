/*
 * Builds a 2D grouped bar chart with JFreeChart and keeps the chart, plot, axes, renderer, title
 * and marker helpers in public fields, so callers can style them directly after construction. The
 * constructor creates the primary dataset first and passes it to the chart factory, so values
 * later added through addValue appear without further wiring. A hidden second range axis, a second
 * dataset and a second renderer are prepared but not attached to the plot, and a caller must set
 * them at plot index 1 to use them. main shows the order of use: construct, add values, style,
 * then place the chart in a frame.
 */
package com.zallalio.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.RefineryUtilities;

public class mdsBarChartForGroup {

		
	//組別長條圖基本資料
	public DefaultCategoryDataset	g_Dataset		= null;
	public JFreeChart				g_JFreeChart	= null;
	public TextTitle				g_Title			= null;
	public LegendTitle				g_LegendTitle	= null;
	public CategoryPlot				g_Plot			= null;								
	public CategoryAxis				g_DomainAxis	= null;
	public NumberAxis				g_RangeAxis		= null;
	/**
	 * Attached at range-axis index 1 and hidden in the constructor; a caller shows it with
	 * setVisible(true) once a second dataset is mapped to it.
	 */
	public NumberAxis				g_SecondaryAxis	= null;		//第二posision
	public BarRenderer				g_Renderer		= null;

	//次資料長條圖
	public DefaultCategoryDataset	g_Dataset2		= null;	
	/**
	 * Created alongside g_Dataset2 but never added to the plot here, so values sent through
	 * addValue2 stay off screen until the caller sets this dataset and renderer at plot index 1.
	 */
	public BarRenderer				g_Renderer2		= null;

	
	//標記管理
	public mdsChartSettingCategoryMarker	g_SettingCategoryMarker	= null;
	public mdsChartSettingIntervalMarker	g_SettingIntervalMarker	= null;	
	

	public mdsBarChartForGroup(String title, String categoryAxisLabel, String valueAxisLabel, boolean legendFlag, boolean HorizontalFlag)
	{
/*
	title - the chart title (null permitted).
	categoryAxisLabel - the label for the category axis (null permitted).
	valueAxisLabel - the label for the value axis (null permitted).
	dataset - the dataset for the chart (null permitted).
	orientation - the plot orientation (vertical will be used if this is null).
	legend - a flag indicating whether or not a legend is required.
	tooltips - a flag indicating whether or not tooltips should be enabled.
	urls - a flag indicating whether or not URL generation is enabled.
*/		
		g_Dataset	= new DefaultCategoryDataset();
		// The legend flag given to the factory is always false, so the legendFlag argument is
		// applied through the LegendTitle built further down instead; tooltips are on and URL
		// generation is off.
		g_JFreeChart	= ChartFactory.createBarChart(	title,

											categoryAxisLabel,
											valueAxisLabel,

											g_Dataset,
											(HorizontalFlag)?(PlotOrientation.HORIZONTAL):(PlotOrientation.VERTICAL),
											false,				//不產生圖例 (另行加入)
											true,				//顯示工具提示 (tooltip)
											false);				//不產生URL (for hotlink)

		//取得題目
		g_Title			= g_JFreeChart.getTitle();
		
		//取得元件
		g_Plot			= (CategoryPlot)g_JFreeChart.getPlot();
		
		//軸設定
		g_DomainAxis	= g_Plot.getDomainAxis();
		// The cast holds because the bar chart factory gives the plot a NumberAxis as its value
		// axis; the BarRenderer cast below relies on the factory in the same way.
		g_RangeAxis		= (NumberAxis)g_Plot.getRangeAxis();

		//第二posision開啟
		g_SecondaryAxis = new NumberAxis();
		g_Plot.setRangeAxis(1, g_SecondaryAxis);
		g_SecondaryAxis = (NumberAxis)g_Plot.getRangeAxis(1);
		g_SecondaryAxis.setVisible(false);

		
		//取得Render
		g_Renderer		= (BarRenderer)g_Plot.getRenderer();		

		//標記設定
		g_SettingCategoryMarker	= new mdsChartSettingCategoryMarker(g_JFreeChart);
		g_SettingIntervalMarker	= new mdsChartSettingIntervalMarker(g_JFreeChart);


		//插入附標題
		g_LegendTitle	= new LegendTitle(g_Plot.getRenderer(0));
		// The legend reads its items from renderer 0, so it lists only the primary dataset's
		// series. It is built even when legendFlag is false, which leaves g_LegendTitle non-null
		// but not shown on the chart.
		if (legendFlag)	{
			g_LegendTitle.setMargin(new RectangleInsets(2.0, 2.0, 2.0, 2.0));
			g_LegendTitle.setBorder(new BlockBorder());
			g_JFreeChart.addSubtitle(g_LegendTitle);
			}


		g_Dataset2	= new DefaultCategoryDataset();
		g_Renderer2	= new BarRenderer();		

		}


	/**
	 * Adds the value at row key strRow and column key strCol, or replaces it if the pair exists.
	 * The row becomes a bar series and the column a category group, and the dataset change makes
	 * the chart redraw.
	 */
	public void addValue(double dSource, String strRow, String strCol )	{
		g_Dataset.addValue(dSource, strRow, strCol);
		}

	public void addValue(Number ndSource, String strRow, String strCol )	{
		g_Dataset.addValue(ndSource, strRow, strCol);
		}

	/**
	 * Works like addValue but fills g_Dataset2, which shows only after it is attached to the plot.
	 */
	public void addValue2(double dSource, String strRow, String strCol )	{
		g_Dataset2.addValue(dSource, strRow, strCol);
		}

	public void addValue2(Number ndSource, String strRow, String strCol )	{
		g_Dataset2.addValue(ndSource, strRow, strCol);
		}

	
	public static void main(String[] args) {

		// Legend on, vertical bars; two series over three categories give three groups of two bars
		// each.
		mdsBarChartForGroup demo = new mdsBarChartForGroup("Demo", "Category", "Value", true, false);
		
		demo.addValue(1.0, "First", "category1");
		demo.addValue(4.0, "First", "category2");
		demo.addValue(3.0, "First", "category3");
		
		demo.addValue(5.0, "Second", "category1");
		demo.addValue(9.0, "Second", "category2");
		demo.addValue(6.0, "Second", "category3");

		demo.g_JFreeChart.setBackgroundPaint(Color.YELLOW);

		demo.g_SettingIntervalMarker.setMarkerRange(	6.0,
													7.0);
		demo.g_SettingIntervalMarker.setLabel(			"error");
		demo.g_SettingIntervalMarker.setLabelPaint(		Color.RED);
		demo.g_SettingIntervalMarker.setPaint(			Color.CYAN);
		demo.g_SettingIntervalMarker.setLabelFont(		new Font(	"ITALIC", 
																	Font.BOLD, 
																	20));
		demo.g_SettingIntervalMarker.addDomainMarker();

		
		demo.g_SettingCategoryMarker.setMarkerKey(		"category2");
		demo.g_SettingCategoryMarker.setLabel(			"special");
		demo.g_SettingCategoryMarker.setLabelPaint(		Color.RED);
		demo.g_SettingCategoryMarker.setPaint(			Color.DARK_GRAY);
		demo.g_SettingCategoryMarker.setLabelFont(		new Font(	"ITALIC", 
																	Font.PLAIN, 
																	12));
		demo.g_SettingCategoryMarker.addDomainMarker();

 
		//--- 以下繪製材質圖樣
        BufferedImage bi = new BufferedImage(15, 15, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2D = bi.createGraphics();

        g2D.setColor(Color.BLACK);
        g2D.fillOval(0, 0, 15, 15);

        g2D.setColor(Color.WHITE);
        g2D.setStroke(new BasicStroke(1f));
        g2D.draw(new Line2D.Double(0.0,0.0,14.0,14.0));
		
		// The anchor rectangle matches the image size, so the tile repeats every 15 pixels without
		// scaling.
		TexturePaint tp = new TexturePaint(bi, new Rectangle(0, 0, 15,15));		//根據指定圖尺寸，繪製該圖

		demo.g_Renderer.setSeriesPaint(0, tp);
		
		// The gradient is acyclic and spans only (0,0) to (1,5), so points past that short span
		// take the end colour.
		demo.g_Renderer.setSeriesPaint(	1, 
										new GradientPaint(	0.0f, 
															0.0f, 
															Color.ORANGE, 									//開始
															1.0f, 
															5.0f, 
															Color.MAGENTA));								//結束
		demo.g_Renderer.setSeriesPaint(2, Color.BLUE);

		// A margin of 0.09 gives about 9 percent of each category's width to the gaps between its
		// bars.
		demo.g_Renderer.setItemMargin(0.09);									//同組長條間距

		demo.g_Renderer.setSeriesOutlinePaint(0,new GradientPaint(0.0f, 0.0f, Color.ORANGE,1.0f, 5.0f, Color.MAGENTA));							//長條外框
		demo.g_Renderer.setSeriesOutlinePaint(1,tp);																						//長條外框


		// 以下顯示圖 
        ApplicationFrame apFrame = new ApplicationFrame("");
        // Passing false turns off the off-screen buffer, so the panel draws the chart directly on
        // each repaint; the preferred size set next is what pack uses to size the frame.
        ChartPanel chartPanel = new ChartPanel(demo.g_JFreeChart, false);     
        chartPanel.setPreferredSize(new Dimension(500, 300));        
        apFrame.setContentPane( chartPanel );        
        apFrame.pack();
        RefineryUtilities.centerFrameOnScreen(apFrame);
        apFrame.setVisible(true);		
		
		
		
		}
		
}
