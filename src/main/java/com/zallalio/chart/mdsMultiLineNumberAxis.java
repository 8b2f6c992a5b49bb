package com.zallalio.chart;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.text.TextBlock;
import org.jfree.text.TextBlockAnchor;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.Size2D;

/**
 * A NumberAxis whose label is drawn as one line per "\n"-separated part, the lines stacked and
 * turned together by the label angle, with room reserved for all of them.
 */
public class mdsMultiLineNumberAxis extends NumberAxis {

	public mdsMultiLineNumberAxis(String label) {
		super(label);
	}

	private TextBlock createLabelBlock() {
		return TextUtilities.createTextBlock(getLabel(), getLabelFont(), getLabelPaint());
	}

	// The angle the label is drawn at on that edge: turned a quarter on the left and right edges.
	private double getLabelAngle(RectangleEdge edge) {
		if (edge == RectangleEdge.LEFT)
			return getLabelAngle() - Math.PI / 2.0;
		if (edge == RectangleEdge.RIGHT)
			return getLabelAngle() + Math.PI / 2.0;
		return getLabelAngle();
	}

	// The lines' block with the label insets around it, as it stands once turned.
	protected Rectangle2D getLabelEnclosure(Graphics2D g2, RectangleEdge edge) {
		if (getLabel() == null || getLabel().equals(""))
			return new Rectangle2D.Double();
		Size2D size = createLabelBlock().calculateDimensions(g2);
		Rectangle2D bounds = getLabelInsets().createOutsetRectangle(
				new Rectangle2D.Double(0, 0, size.getWidth(), size.getHeight()));
		return AffineTransform.getRotateInstance(getLabelAngle(edge), bounds.getCenterX(),
				bounds.getCenterY()).createTransformedShape(bounds).getBounds2D();
	}

	protected AxisState drawLabel(String label, Graphics2D g2, Rectangle2D plotArea,
			Rectangle2D dataArea, RectangleEdge edge, AxisState state) {
		if (label == null || label.equals(""))
			return state;
		Rectangle2D bounds = getLabelEnclosure(g2, edge);
		double x = dataArea.getCenterX();
		double y = dataArea.getCenterY();
		if (edge == RectangleEdge.TOP) {
			y = state.getCursor() - bounds.getHeight() / 2.0;
			state.cursorUp(bounds.getHeight());
		} else if (edge == RectangleEdge.BOTTOM) {
			y = state.getCursor() + bounds.getHeight() / 2.0;
			state.cursorDown(bounds.getHeight());
		} else if (edge == RectangleEdge.LEFT) {
			x = state.getCursor() - bounds.getWidth() / 2.0;
			state.cursorLeft(bounds.getWidth());
		} else {
			x = state.getCursor() + bounds.getWidth() / 2.0;
			state.cursorRight(bounds.getWidth());
		}
		createLabelBlock().draw(g2, (float) x, (float) y, TextBlockAnchor.CENTER, (float) x,
				(float) y, getLabelAngle(edge));
		return state;
	}
}
