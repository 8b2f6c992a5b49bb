/*
 * Builds a 3D grouped bar chart with JFreeChart and exposes the chart parts through public fields,
 * so they can be styled after construction. The setup follows the 2D group chart, except that the
 * factory makes a 3D bar plot and the default renderer is a BarRenderer3D. A second dataset, a
 * second 3D renderer and a hidden secondary axis are also prepared. main shows the steps that join
 * them: show the axis, set the dataset and renderer at index 1, then map dataset 1 to axis 1.
 */
package com.zallalio.chart;

import java.awt.Color;
import java.awt.Dimension;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.RefineryUtilities;

/*
 * Information : JFreeChartAPI - http://www.jfree.org/
 * 説明：		 3D長條圖(Bar Chart 3D)
*/

public class mdsBarChartForGroup3D {

		
	//組別長條圖基本資料
	public DefaultCategoryDataset	g_Dataset		= null;
	public JFreeChart				g_JFreeChart	= null;
	public TextTitle				g_Title			= null;
	public LegendTitle				g_LegendTitle	= null;
	public CategoryPlot				g_Plot			= null;								
	public CategoryAxis				g_DomainAxis	= null;
	public NumberAxis				g_RangeAxis		= null;
	public NumberAxis				g_SecondaryAxis	= null;		//第二posision
	public BarRenderer3D			g_Renderer		= null;

	//次資料長條圖
	public DefaultCategoryDataset	g_Dataset2		= null;	
	/**
	 * Declared as BarRenderer but given a BarRenderer3D in the constructor, so 3D-specific setters
	 * need a cast.
	 */
	public BarRenderer				g_Renderer2		= null;

	
	//標記管理
	public mdsChartSettingCategoryMarker	g_SettingCategoryMarker	= null;
	public mdsChartSettingIntervalMarker	g_SettingIntervalMarker	= null;	
	

	public mdsBarChartForGroup3D(	String title, 
								String categoryAxisLabel, 
								String valueAxisLabel, 
								boolean legendFlag, 
								boolean HorizontalFlag)	{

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
		// The factory's legend flag is false here as well; legendFlag decides whether the
		// LegendTitle built below is added.
		g_JFreeChart = ChartFactory.createBarChart3D(	title,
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
		// The cast relies on the 3D bar factory installing a NumberAxis as the value axis.
		g_RangeAxis		= (NumberAxis)g_Plot.getRangeAxis();

		//第二posision開啟
		g_SecondaryAxis = new NumberAxis();
		// Index 1 puts this axis opposite the primary one; it stays hidden until a caller makes it
		// visible.
		g_Plot.setRangeAxis(1, g_SecondaryAxis);
		g_SecondaryAxis = (NumberAxis)g_Plot.getRangeAxis(1);
		g_SecondaryAxis.setVisible(false);

		
		//取得Render
		g_Renderer		= (BarRenderer3D)g_Plot.getRenderer();		

		//標記設定
		g_SettingCategoryMarker	= new mdsChartSettingCategoryMarker(g_JFreeChart);
		g_SettingIntervalMarker	= new mdsChartSettingIntervalMarker(g_JFreeChart);


		//插入附標題
		g_LegendTitle	= new LegendTitle(g_Plot.getRenderer(0));
		// The legend is tied to renderer 0, so once dataset 1 is attached, its series still do not
		// appear in it.
		if (legendFlag)	{
			g_LegendTitle.setMargin(new RectangleInsets(2.0, 2.0, 2.0, 2.0));
			g_LegendTitle.setBorder(new BlockBorder());
			g_JFreeChart.addSubtitle(g_LegendTitle);
			}


		g_Dataset2	= new DefaultCategoryDataset();
		// A 3D renderer is used for the second dataset as well, so its bars also draw with 3D
		// faces next to the primary ones.
		g_Renderer2	= new BarRenderer3D();				//進階顯示用

		}


	public void addValue(double dSource, String strRow, String strCol )	{
		g_Dataset.addValue(dSource, strRow, strCol);
		}

	/**
	 * A null Number can only match this overload, and it stores an empty cell that still holds its
	 * row and column keys.
	 */
	public void addValue(Number ndSource, String strRow, String strCol )	{
		g_Dataset.addValue(ndSource, strRow, strCol);
		}

	public void addValue2(double dSource, String strRow, String strCol )	{
		// The int literals in main widen to double, so they reach this overload rather than the
		// Number one.
		g_Dataset2.addValue(dSource, strRow, strCol);
		}

	public void addValue2(Number ndSource, String strRow, String strCol )	{
		g_Dataset2.addValue(ndSource, strRow, strCol);
		}

	
	public static void main(String[] args) {

		//-----------------------------------------
		mdsBarChartForGroup3D demo = new mdsBarChartForGroup3D("Demo", "Category", "Value", true, false);
		
		demo.addValue(1.0,		"First",	"category1");
		demo.addValue(4.0,		"First",	"category2");
		demo.addValue(3.0,		"First",	"category3");
		demo.addValue(5.0,		"First",	"category4");
		demo.addValue(12.0,		"First",	"category5");
		
		demo.addValue(5.0,		"Second",	"category1");
		demo.addValue(7.0,		"Second",	"category2");
		demo.addValue(6.0,		"Second",	"category3");
		demo.addValue(8.0,		"Second",	"category4");
		demo.addValue(4.0,		"Second",	"category5");

		// Series Third holds only nulls in the primary dataset, and First and Second hold only
		// nulls in g_Dataset2, so both datasets share three row keys. Each category then reserves
		// three bar slots in both datasets, and the visible bars of the two land in different
		// slots instead of overlapping.
		demo.addValue(null,	"Third",	"category1");
		demo.addValue(null,	"Third",	"category2");
		demo.addValue(null,	"Third",	"category3");
		demo.addValue(null,	"Third",	"category4");
		demo.addValue(null,	"Third",	"category5");


		demo.addValue2(null,	"First",		"category1");
		demo.addValue2(null,	"First",		"category2");
		demo.addValue2(null,	"First",		"category3");
		demo.addValue2(null,	"First",		"category4");
		demo.addValue2(null,	"First",		"category5");
		
		demo.addValue2(null,	"Second",	"category1");
		demo.addValue2(null,	"Second",	"category2");
		demo.addValue2(null,	"Second",	"category3");
		demo.addValue2(null,	"Second",	"category4");
		demo.addValue2(null,	"Second",	"category5");

		demo.addValue2(90,		"Third",	"category1");
		demo.addValue2(40,		"Third",	"category2");
		demo.addValue2(80,		"Third",	"category3");
		demo.addValue2(30,		"Third",	"category4");
		demo.addValue2(50,		"Third",	"category5");


		//--------------------------------------------------------------
		demo.g_JFreeChart.setBackgroundPaint(Color.YELLOW);
		//-----------Secondary--------------
		demo.g_SecondaryAxis.setVisible(true);
		demo.g_SecondaryAxis.setLabel("Secondary");
		// A fixed range of -10 to 100 turns off auto-ranging on this axis, so the secondary values
		// 30 to 90 sit within a known scale.
		demo.g_SecondaryAxis.setRange(-10.0, 100.0);
		demo.g_Plot.setDataset(1, demo.g_Dataset2);
		demo.g_Plot.setRenderer(1, demo.g_Renderer2);
		// Maps dataset 1 to range axis 1. Without it, the secondary values up to 90 would be
		// scaled on the primary axis, where the largest primary value is 12.
		demo.g_Plot.mapDatasetToRangeAxis(1, 1);
		// The series indices match the primary renderer's colours, so each row key has one colour
		// whichever dataset draws it.
		demo.g_Renderer2.setSeriesPaint(0, 		Color.RED);
		demo.g_Renderer2.setSeriesPaint(1, 		Color.DARK_GRAY);
		demo.g_Renderer2.setSeriesPaint(2, 		Color.BLUE);

		//----------原demo--------------
		demo.g_Renderer.setSeriesPaint(0, 		Color.RED);
		demo.g_Renderer.setSeriesPaint(1, 		Color.DARK_GRAY);
		demo.g_Renderer.setSeriesPaint(2, 		Color.BLUE);
		demo.g_Renderer.setSeriesOutlinePaint(0, Color.BLUE);



		// 以下顯示圖 
        ApplicationFrame apFrame = new ApplicationFrame("");
        // The panel draws unbuffered; pack sizes the frame from the 500 by 300 preferred size.
        ChartPanel chartPanel = new ChartPanel(demo.g_JFreeChart, false);     
        chartPanel.setPreferredSize(new Dimension(500, 300));        
        apFrame.setContentPane( chartPanel );        
        apFrame.pack();
        RefineryUtilities.centerFrameOnScreen(apFrame);
        apFrame.setVisible(true);
		
		}
		
}
