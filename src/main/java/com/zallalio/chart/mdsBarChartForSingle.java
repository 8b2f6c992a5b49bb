/*
 * Builds a 2D bar chart whose bars are coloured by category rather than by series, suited to a
 * single series of values. A nested renderer overrides getItemPaint to pick a paint from its own
 * array by column index, and the constructor puts it in place of the factory's renderer, so fill
 * colours come from setBarColor and not from series paints. Other chart parts are exposed through
 * public fields, with a hidden secondary axis at index 1 and the legend taken from the factory.
 * main adds five values, styles the title, legend, plot and gridlines, and sets three bar paints
 * before showing the chart.
 */
package com.zallalio.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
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
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.RefineryUtilities;

/*
 * Information : JFreeChartAPI - http://www.jfree.org/
 * 説明：		 單筆長條圖(Bar Chart 2D)
*/


public class mdsBarChartForSingle {

    //客制化產生單筆彩色長條圖
    public class CustomBarRendererForSingle extends BarRenderer {
                    
		/**
		 * Paints cycled by column; the array starts as a single RED, so every bar is red until
		 * setBarColor is called.
		 */
		private Paint[] g_BarColor;
		public CustomBarRendererForSingle(){
           
            super();
			
			g_BarColor = new Paint[1];
			g_BarColor[0] = Color.RED;

			}
 
        /**
         * The row is ignored, so all series share one paint per category. With three paints and
         * five categories, columns 0 to 4 get paints 0, 1, 2, 0, 1. An empty array would make the
         * modulo divide by zero and throw ArithmeticException.
         */
        public Paint getItemPaint(int row, int column) {
			return this.g_BarColor[column % this.g_BarColor.length];
			}
 
		/**
		 * Stores the caller's array itself, so later edits to that array change the bars on the
		 * next redraw. It must be non-null and non-empty for getItemPaint to work.
		 */
		public void setBarColor(Paint[] pColor){
			this.g_BarColor = pColor;
			}
 
        }

		
	//組別長條圖基本資料
	public DefaultCategoryDataset	g_Dataset		= null;
	public JFreeChart				g_JFreeChart	= null;
	public TextTitle				g_Title			= null;
	public LegendTitle				g_LegendTitle	= null;
	public CategoryPlot				g_Plot			= null;								
	public CategoryAxis				g_DomainAxis	= null;
	public NumberAxis				g_RangeAxis		= null;				//第一posision
	public NumberAxis				g_SecondaryAxis	= null;				//第二posision
	/**
	 * An inner, non-static class, so each instance needs an enclosing mdsBarChartForSingle, which
	 * the constructor supplies.
	 */
	public CustomBarRendererForSingle				g_Renderer	= null;	
	
	//標記管理
	public mdsChartSettingCategoryMarker	g_SettingCategoryMarker	= null;
	public mdsChartSettingIntervalMarker	g_SettingIntervalMarker	= null;	
	

	public mdsBarChartForSingle(	String title, 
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
		// Unlike the group charts, legendFlag goes straight to the factory, so the g_LegendTitle
		// read below is null when the flag is false.
		g_JFreeChart = ChartFactory.createBarChart(	title,
														categoryAxisLabel,
														valueAxisLabel,

														g_Dataset,
														(HorizontalFlag)?(PlotOrientation.HORIZONTAL):(PlotOrientation.VERTICAL),
														legendFlag,			//是否產生圖例
														true,				//顯示工具提示 (tooltip)
														false);				//不產生URL (for hotlink)

		//取得題目
		g_Title			= g_JFreeChart.getTitle();
		g_LegendTitle	= g_JFreeChart.getLegend();
		
		//取得元件
		g_Plot			= (CategoryPlot)g_JFreeChart.getPlot();
		
		//軸設定
		g_DomainAxis	= g_Plot.getDomainAxis();
		g_RangeAxis		= (NumberAxis)g_Plot.getRangeAxis();
		g_SecondaryAxis = new NumberAxis();
		g_Plot.setRangeAxis(1, g_SecondaryAxis);				//設定次axis(第二posision)
		// Index 1 places this axis opposite the primary one; it stays hidden until a caller shows
		// it.
		g_SecondaryAxis = (NumberAxis)g_Plot.getRangeAxis(1);
		g_SecondaryAxis.setVisible(false);


		//bar需客制化
		g_Renderer		= new CustomBarRendererForSingle();									//客制化change
		
		// Replaces the factory's renderer at index 0, so the plot draws its bars with the
		// per-category paints.
		g_Plot.setRenderer(g_Renderer);

		//標記設定
		g_SettingCategoryMarker	= new mdsChartSettingCategoryMarker(g_JFreeChart);
		g_SettingIntervalMarker	= new mdsChartSettingIntervalMarker(g_JFreeChart);

		}


	/**
	 * Only a double overload exists here, so no empty (null) cells can be added through this
	 * class.
	 */
	public void addValue(double dSource, String strRow, String strCol )	{
		g_Dataset.addValue(dSource, strRow, strCol);
		}
	
	public static void main(String[] args) {

		mdsBarChartForSingle demo = new mdsBarChartForSingle("Demo", "XPos", "Ypos", true, false);
		
		// One series over five categories; with the three paints set below, categories 1 to 5 draw
		// as blue, gradient, texture, blue, gradient.
		demo.addValue(410.0,	"Traffic",		"1");
		demo.addValue(180.0,	"Traffic",		"2");
		demo.addValue(430.0,	"Traffic",		"3");
		demo.addValue(570.0,	"Traffic",		"4");
		demo.addValue(330.0,	"Traffic",		"5");


		//---------------------------------------------------------------
		demo.g_JFreeChart.setBackgroundPaint(Color.YELLOW);
		
		//--------------------字尾說明----------------
		demo.g_Title.setText(					"abc-抬頭xyz");								
		demo.g_Title.setPosition(				RectangleEdge.BOTTOM);
		demo.g_Title.setFont(					new Font("標楷體", Font.BOLD, 20));
		demo.g_Title.setPaint(					new Color(255,255,255));
		// The final true makes the gradient cyclic, so it repeats every span of (0,0) to (20,10)
		// across the title background.
		demo.g_Title.setBackgroundPaint(		new GradientPaint(	0.0f, 
																0.0f, 
																Color.DARK_GRAY,									//開始
																20.0f, 
																10.0f, 
																Color.RED,
																true															//結束
				));
		demo.g_Title.setMargin(					1.0, 5.0, 3.0, 10.0);							//性能有上下左右
		demo.g_Title.setBorder(					5.0, 5.0, 5.0, 5.0);							//表格性能
		demo.g_Title.setExpandToFitSpace(		true);
		
		//註解
		demo.g_LegendTitle.setPosition(			RectangleEdge.LEFT);
		demo.g_LegendTitle.setItemFont(			new Font(	"ITALIC", 
																Font.BOLD, 
																10));
		demo.g_LegendTitle.setItemPaint(		Color.BLACK);
		demo.g_LegendTitle.setBackgroundPaint(	Color.MAGENTA);
		// Border widths are top, left, bottom, right, giving 2 on the top and bottom edges and 7
		// on the sides.
		demo.g_LegendTitle.setBorder(			new BlockBorder(	2.0, 7.0, 2.0, 7.0, Color.RED));

		//------------------------外框 (寬度和顏色垂直那不能設定)---------------------------
		demo.g_Plot.setOutlinePaint(			Color.RED);								
		demo.g_Plot.setInsets(					new RectangleInsets(10,5,1,2));			//表格外框和外圍資料距離 (上左下右) 
		
		//------------------------類別分類線---------------------------
		demo.g_Plot.setBackgroundPaint(			Color.WHITE);							
		
		demo.g_Plot.setDomainGridlinesVisible(	true);									//類別切割線 網路線
		demo.g_Plot.setDomainGridlinePaint(		Color.RED);								//類別切割線 網路線顏色
		demo.g_Plot.setDomainGridlineStroke(	new BasicStroke(0.3f)); 
		demo.g_Plot.setDomainAxisLocation(		AxisLocation.TOP_OR_RIGHT);				//類別文字位置 上方或右方 (水平或垂直時)
		
		demo.g_Plot.setRangeGridlinesVisible(	true);									//值切割線 網路線
		demo.g_Plot.setRangeGridlinePaint(		Color.BLUE);							//值切割線 網路線顏色
		// Width 4 with square caps and mitred joins; the dash pattern is 5 on and 6 off, starting
		// 5 units into the pattern.
		demo.g_Plot.setRangeGridlineStroke(		new BasicStroke(4, 
												BasicStroke.CAP_SQUARE, 
												BasicStroke.JOIN_MITER, 
												1F, 
												new float[] { 5F, 6F }, 
												5F));
		demo.g_Plot.setRangeAxisLocation(		AxisLocation.BOTTOM_OR_LEFT);			//值文字方式 下方或左方 (水平或垂直時)

		//---------tp---------
		//一個繪製類(尺寸)
		BufferedImage bi = new BufferedImage(15, 15, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2D = bi.createGraphics();
		g2D.setColor(Color.BLACK);
		g2D.fillOval(0, 0, 15, 15);
		g2D.setColor(Color.WHITE);
		g2D.fillRect(0, 0, 15, 1);


		
		//指定該繪製類資料 (如果畫面尺寸超過範圍 則會有iterate曲象風格)
		TexturePaint tp = new TexturePaint(bi, new Rectangle(0, 0, 15,15));					//根據指定圖尺寸，繪製該圖

		
		Paint[] colors = new Paint[3];
		colors[0] = 	Color.BLUE;
		colors[1] = 	new GradientPaint(	0.0f, 
						0.0f, 
						Color.RED, 																	//開始
						0.0f, 
						0.0f, 
						Color.GREEN, true);											//結束

		colors[2] = 	tp;


		
		
		// The array is stored rather than copied, and paints are looked up only when bars are
		// drawn, so setting it after the values were added still takes effect.
		demo.g_Renderer.setBarColor(colors);
		

		//------------ render的部分絕對比處理(如果render顏色-render有設定顏色，本set無法對render顏色差異處理)----------
	    demo.g_Renderer.setDrawBarOutline(false);													//無外框
        demo.g_Renderer.setBaseFillPaint(Color.BLUE);												//基本填色



		// 以下顯示圖 
        ApplicationFrame apFrame = new ApplicationFrame("");
        // The panel draws unbuffered; pack sizes the frame from the 500 by 300 preferred size, and
        // the frame is centred before it is shown.
        ChartPanel chartPanel = new ChartPanel(demo.g_JFreeChart, false);     
        chartPanel.setPreferredSize(new Dimension(500, 300));        
        apFrame.setContentPane( chartPanel );        
        apFrame.pack();
        RefineryUtilities.centerFrameOnScreen(apFrame);
        apFrame.setVisible(true);
		
		}
		
}
