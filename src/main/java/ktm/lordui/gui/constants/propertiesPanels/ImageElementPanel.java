/*
 * Edits an image constant whose value is either a bare BufferedImage or an ImageElement that also
 * carries a screen position. The constructor builds three rows: a toolbar of image actions, a row
 * of position and size fields, and a scrollable view of the image. The x and y fields are built
 * only for ImageElement values, and they write straight back into the element on each edit.
 * getImage resolves both value forms to one image for every action. Mouse moves over the view show
 * the pixel under the cursor in image coordinates.
 */
package ktm.lordui.gui.constants.propertiesPanels;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.gui.EreaseImagePanel;
import ktm.lordui.gui.ImagePanelScroll;
import ktm.lordui.gui.ViewImagePanel;
import ktm.lordui.gui.abstractpanel.AutoclickerDialog;
import ktm.lordui.gui.constants.SwitchExpressionDisplay;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.gui.style.components.ToolbarButton;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.gui.transparentView.SelectImagePanel;
import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.lang.LangSupportEditor;

import elteMex.DocumentListener3in1;

public class ImageElementPanel extends TransparentPanel implements ActionListener, MouseMotionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Set only when the value is an ImageElement, so it stays null for a bare image.
	 */
	private JTextField xTextField;
	private JTextField yTextField;
	private JTextField widthTextField;
	/**
	 * Display only; refreshed after a screen selection.
	 */
	private JTextField heighTextField;
	private ClickerObjectInterface element;
	private MainPanel mainPanel;
	private AutoclickerDialog dialog;
	private JButton switchToExpression;
	private SwitchExpressionDisplay displaySwitchListener;
	private ImagePanelScroll imagePanel;
	private JLabel currentCursorPosition;

	public ImageElementPanel(final MainPanel mainPanel, final AutoclickerDialog dialog, final ClickerObjectInterface element, final boolean readOnly, SwitchExpressionDisplay displaySwitchListener) {
		this.displaySwitchListener = displaySwitchListener;
		this.element = element;
		this.mainPanel = mainPanel;
		this.dialog = dialog;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		JPanel topLine = new JPanel();
		add(topLine);
		JButton tempButton;

		// The screen-selection button is added only for ImageElement values, the same condition
		// under which xTextField and yTextField are built, so its handler can use them.
		if (element.getValue() instanceof ImageElement) {
			final JButton selectButton = new JButton(StyleManagerLordUIGreen.getMediumSelect());
			selectButton.setToolTipText(LangSupportEditor.selectImageOnScreen());
			topLine.add(selectButton);
			selectButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent a) {
					// After doShow returns, the four fields are refilled from the element's
					// current position and image size.
					SelectImagePanel.doShow((ImageElement) ImageElementPanel.this.element.getValue());
					xTextField.setText(((ImageElement)ImageElementPanel.this.element.getValue()).getXPosition() + "");
					yTextField.setText(((ImageElement)ImageElementPanel.this.element.getValue()).getYPosition() + "");
					widthTextField.setText(getImage().getWidth() + "");
					heighTextField.setText(getImage().getHeight() + "");
				}
			});
			selectButton.setEnabled(!readOnly);
		}

		topLine.add(tempButton = new JButton(StyleManagerLordUIGreen.getMediumCreateScreenshotNow()));
		tempButton.setToolTipText(LangSupportEditor.createsTheScreenshot());
		tempButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				// For an ImageElement the capture area is its stored position plus the current
				// image size: position (10, 20) with a 50x30 image captures Rectangle(10, 20, 50,
				// 30). For a bare image, r stays null and is passed to createScreenShot as it is.
				Rectangle r = null;
				if (ImageElementPanel.this.element.getValue() instanceof ImageElement) {
					r = new Rectangle(((ImageElement)ImageElementPanel.this.element.getValue()).getXPosition(), ((ImageElement)ImageElementPanel.this.element.getValue()).getYPosition(), 
							getImage().getWidth(), getImage().getHeight());
				}
				try {
					BufferedImage newImage = ImageOperations.createScreenShot(null, r);
					// Inside an ImageElement only the image is replaced, so the position is kept;
					// otherwise the whole value becomes the new image.
					if (ImageElementPanel.this.element.getValue() instanceof ImageElement) {
						((ImageElement)ImageElementPanel.this.element.getValue()).setImage(newImage);
					} else {
						ImageElementPanel.this.element.setValue(newImage);
					}
				} catch (Exception e) {
					// If capturing throws, the value is left unchanged and the error is printed
					// and shown in a message dialog.
					e.printStackTrace();
					JOptionPane.showMessageDialog(null, LangSupportEditor.screenShotFailed(e.getLocalizedMessage()));
				}
			}
		});
		tempButton.setEnabled(!readOnly);

		topLine.add(tempButton = new JButton(StyleManagerLordUIGreen.getMediumShowCurrentImg()));
		tempButton.setToolTipText(LangSupportEditor.showCurrentImage());
		tempButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				// A modeless viewer leaves the editor usable while the image is shown.
				ViewImagePanel.doShow(null, getImage(), Dialog.ModalityType.MODELESS);
			}
		});

		topLine.add(tempButton = new JButton(StyleManagerLordUIGreen.getMediumSearchOnScreen()));
		tempButton.setToolTipText(LangSupportEditor.searchForImageOnScreen());
		tempButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				// Passes the element's full name along with its image to the search window.
				EreaseImagePanel.showWindow(ImageElementPanel.this.mainPanel, getImage(), ImageElementPanel.this.element.getFullName());
			}
		});

		topLine.add(tempButton = new JButton(StyleManagerLordUIGreen.getMediumSaveToFile()));
		tempButton.setToolTipText(LangSupportEditor.saveImageAsPNG());
		tempButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hands over the raw value, because saveImageToFile accepts both value forms.
				saveImageToFile(ImageElementPanel.this.dialog, ImageElementPanel.this.element.getValue());
			}
		});

		// ---------------------------------------------
		// 	      Second line (for position)
		// ---------------------------------------------


		TransparentPanel secondLine = new TransparentPanel();
		add(secondLine);

		// Clicks are handled by this panel's actionPerformed.
		secondLine.add(this.switchToExpression = new ToolbarButton(StyleManagerLordUIGreen.getSwitch().getIcon()));
		this.switchToExpression.setToolTipText(LangSupportEditor.switchExpBuilderView());
		this.switchToExpression.addActionListener(this);
		if (this.element.getValue() instanceof ImageElement) {
			secondLine.add(new JLabel("x:"));
			this.xTextField = new JTextField(((ImageElement) element.getValue()).getXPosition() + "", 5);
			secondLine.add(this.xTextField);
			this.xTextField.getDocument().addDocumentListener(new DocumentListener3in1() {
				@Override
				protected void valueChanged(DocumentEvent arg0) {
					// Runs on every document change. Empty text counts as 0, and text that fails
					// to parse, such as "12a", sets both the x position and the field to 0.
					try {
						String text = ImageElementPanel.this.xTextField.getText();
						if (text.equals("")) {
							text = "0";
						}
						((ImageElement) ImageElementPanel.this.element.getValue()).setXPosition(Integer.parseInt(text));
					} catch (Exception e) {
						((ImageElement) ImageElementPanel.this.element.getValue()).setXPosition(0);
						ImageElementPanel.this.xTextField.setText("0");
					}
				}
			});
			// In read-only mode the position can't be edited, just as the action buttons are
			// disabled.
			this.xTextField.setEnabled(!readOnly);

			secondLine.add(new JLabel("y:"));
			this.yTextField = new JTextField(((ImageElement) element.getValue()).getYPosition() + "", 5);
			secondLine.add(this.yTextField);
			this.yTextField.getDocument().addDocumentListener(new DocumentListener3in1() {
				@Override
				protected void valueChanged(DocumentEvent arg0) {
					// Same handling as x: empty text counts as 0, and a failed parse resets the y
					// position and the field to 0.
					try {
						String text = ImageElementPanel.this.yTextField.getText();
						if (text.equals("")) {
							text = "0";
						}
						((ImageElement) ImageElementPanel.this.element.getValue()).setYPosition(Integer.parseInt(text));
					} catch (Exception e) {
						((ImageElement) ImageElementPanel.this.element.getValue()).setYPosition(0);
						ImageElementPanel.this.yTextField.setText("0");
					}
				}
			});
			this.yTextField.setEnabled(!readOnly);
		}
		secondLine.add(new JLabel(LangSupportEditor.width() + ": "));
		// Width and height are read through getImage, so they work for both value forms, and the
		// user can't edit them.
		this.widthTextField = new JTextField(getImage().getWidth() + "", 5);
		secondLine.add(this.widthTextField);
		this.widthTextField.setEditable(false);
		secondLine.add(new JLabel(LangSupportEditor.height() + ": "));
		this.heighTextField = new JTextField(getImage().getHeight() + "", 5);
		secondLine.add(this.heighTextField);
		this.heighTextField.setEditable(false);
		// Empty until the cursor moves over the image; mouseMoved fills it in.
		secondLine.add(this.currentCursorPosition = new JLabel(""));

		// ---------------------------------------------
		// 	      Third line (for the image)
		// ---------------------------------------------

		this.imagePanel = new ImagePanelScroll(getImage());
		// Registering this panel makes mouseMoved receive cursor moves from the image view.
		this.imagePanel.addMouesMotionListenerToImagePanel(this);
		this.imagePanel.setLayout(new BorderLayout());
		add(this.imagePanel);
	}

	@Override
	public void mouseMoved(MouseEvent mouseEvent) {
		// Turns view coordinates into image pixels by subtracting the paint offset and then
		// dividing by the zoom. With the image painted at (10, 10) at scale 2.0, a cursor at (50,
		// 30) becomes (40, 20) and then pixel (20, 10).
		Point cursorPoint = mouseEvent.getPoint();
		Point paintPos = this.imagePanel.getImgPaintPos();
		cursorPoint.x = cursorPoint.x - paintPos.x;
		cursorPoint.y = cursorPoint.y - paintPos.y;
		cursorPoint.x = (int) (cursorPoint.x / this.imagePanel.getScale());
		cursorPoint.y = (int) (cursorPoint.y / this.imagePanel.getScale());
		// Points outside the image bounds clear the label instead of showing coordinates.
		if (cursorPoint.x < 0 || cursorPoint.x >= this.imagePanel.getImage().getWidth() || cursorPoint.y < 0 || cursorPoint.y >= this.imagePanel.getImage().getHeight()) {
			this.currentCursorPosition.setText("");
		} else {
			this.currentCursorPosition.setText("(" + cursorPoint.x + ", " + cursorPoint.y + ")");
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// do nothing
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the switch button registers this listener. It calls switchVariableDisplay(true) on
		// the listener given to the constructor, and any other source throws with the source's
		// text.
		if (e.getSource() == this.switchToExpression) {
			this.displaySwitchListener.switchVariableDisplay(true);
		} else {
			throw new RuntimeException(e.getSource().toString());
		}
	}

	private BufferedImage getImage() {
		// Returns the image inside an ImageElement, or else casts the value itself to
		// BufferedImage, which throws ClassCastException for any other value type.
		if (this.element.getValue() instanceof ImageElement) {
			return ((ImageElement) this.element.getValue()).getImage();
		}
		return (BufferedImage) this.element.getValue();
	}

	/**
	 * 
	 * @param popupOwner
	 * @param imageObject - a BufferedImage image or a ImageElement image
	 */
	public static void saveImageToFile(Component popupOwner, Object imageObject) {
		JFileChooser fileChooser = new JFileChooser("image.png");
		// Cancelling or closing the chooser returns without writing anything.
		if (!(fileChooser.showSaveDialog(popupOwner) == JFileChooser.APPROVE_OPTION)) {
			return;
		}
		String path = fileChooser.getSelectedFile().getAbsolutePath();
		// Adds the extension only when it is missing, compared case-insensitively: "shot" becomes
		// "shot.png", while "shot.PNG" is kept.
		if (!path.toLowerCase().endsWith(".png")) {
			path += ".png";
		}
		// try-with-resources closes the stream. An IOException from opening or writing is printed
		// and shown as an error dialog. An existing file at the path is overwritten.
		try (FileOutputStream output = new FileOutputStream(path)) {
			BufferedImage image;
			// A value that is neither a BufferedImage nor an ImageElement fails the cast below.
			if (imageObject instanceof BufferedImage) {
				image = (BufferedImage) imageObject;
			} else {
				image = ((ImageElement) imageObject).getImage();
			}
			ImageIO.write(image, "png", output);
		} catch (IOException e1) {
			e1.printStackTrace();
			JOptionPane.showMessageDialog(popupOwner, e1.getLocalizedMessage(), null, JOptionPane.ERROR_MESSAGE);
		}
	}
}
