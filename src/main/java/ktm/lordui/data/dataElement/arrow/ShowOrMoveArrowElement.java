package ktm.lordui.data.dataElement.arrow;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

import elteMex.Version;

/** Shows an arrow pointing at the given place of the screen, or moves the arrow already stored in the variable. */
public class ShowOrMoveArrowElement extends DataElementGeneric {

	public static final int FIELD_VARIABLE_NAME = 0;
	public static final int FIELD_POINT = 1;
	public static final int FIELD_RESULT_VARIABLE_IS_GLOBAL = 2;

	private static final DataElementFieldDefinition variableName =
			new DataElementFieldDefinition("Variable name", ObjectTypeEnum.Expression, "\"Arrow\"",
					new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1, 2, 36)));
	private static final DataElementFieldDefinition point =
			new DataElementFieldDefinition("Pointed place", ObjectTypeEnum.Expression, "(100, 100)");
	private static final DataElementFieldDefinition resultVariableIsGlobal =
			new DataElementFieldDefinition("Result Variable is global", ObjectTypeEnum.Boolean, false, new Version(1, 2, 36));

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
		case FIELD_VARIABLE_NAME:
			return variableName;
		case FIELD_POINT:
			return point;
		case FIELD_RESULT_VARIABLE_IS_GLOBAL:
			return resultVariableIsGlobal;
		}
		throw new RuntimeException(no + "");
	}

	@Override
	public DataElementType getType() {
		return DataElementType.ShowArrowElement;
	}

	@Override
	public void run(Player player, Memory memory) {
		String varName = calculateString(FIELD_VARIABLE_NAME, memory);
		Point target = calculateObject(FIELD_POINT, memory, ObjectType.Point).toPoint(memory);
		ClickerObject obj = memory.getVariable(varName, true);
		final ArrowWindow arrow;
		if (obj == null) {
			arrow = new ArrowWindow();
			memory.setVariable(new ClickerObject(ObjectTypeEnum.Other, arrow, varName), getBoolean(FIELD_RESULT_VARIABLE_IS_GLOBAL));
		} else if (obj.getValue() instanceof ArrowWindow) {
			arrow = (ArrowWindow) obj.getValue();
		} else {
			throw new AutoclickerRuntimeException(LangSupportEngine.wrongArgumentType2(
					getString(FIELD_VARIABLE_NAME), obj.getType(), ObjectType.Other));
		}
		if (!arrow.isShown()) {
			// an arrow shown by this run is hidden when the run halts; moving it does not change that
			memory.addHaltActionListener(arrow);
		}
		arrow.pointTo(target);
	}

	/** Undecorated, always on top window with the arrow; its tip is in the top left corner. Hidden by <code>run()</code>. */
	public static class ArrowWindow implements Runnable {

		private static final int SIZE = 64;
		private static final Polygon SHAPE = new Polygon(new int[] { 1, 28, 21, 62, 57, 16, 9 },
				new int[] { 1, 9, 16, 57, 62, 21, 28 }, 7);

		private volatile JWindow window;

		public boolean isShown() {
			return window != null;
		}

		private void create() {
			window = new JWindow();
			window.setAlwaysOnTop(true);
			window.setFocusableWindowState(false);
			window.setSize(SIZE, SIZE);
			GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
			if (gd.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT)) {
				window.setBackground(new Color(0, 0, 0, 0));
			}
			// without a compositing manager the translucent background is not see-through: the shape cuts it away
			if (gd.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSPARENT)) {
				window.setShape(SHAPE);
			}
			JPanel panel = new JPanel() {
				private static final long serialVersionUID = 1L;

				@Override
				protected void paintComponent(Graphics g) {
					Graphics2D g2 = (Graphics2D) g;
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					g2.setColor(Color.red);
					g2.fillPolygon(SHAPE);
					g2.setColor(Color.black);
					g2.setStroke(new BasicStroke(1.5f));
					g2.drawPolygon(SHAPE);
				}
			};
			panel.setOpaque(false);
			window.setContentPane(panel);
		}

		/** Shows the arrow (creating its window when needed) with the tip at the given screen point. */
		public void pointTo(final Point p) {
			invoke(new Runnable() {
				@Override
				public void run() {
					if (window == null) {
						create();
					}
					window.setLocation(p.x, p.y);
					window.setVisible(true);
				}
			});
		}

		/** Hides the arrow and releases its window. */
		@Override
		public void run() {
			invoke(new Runnable() {
				@Override
				public void run() {
					if (window != null) {
						window.dispose();
						window = null;
					}
				}
			});
		}

		private static void invoke(Runnable r) {
			if (SwingUtilities.isEventDispatchThread()) {
				r.run();
				return;
			}
			try {
				SwingUtilities.invokeAndWait(r);
			} catch (InterruptedException | InvocationTargetException e) {
				throw new AutoclickerRuntimeException(e);
			}
		}
	}
}
