/*
 * Loads every icon and background image of the green theme into static fields, and hands out
 * fonts, colours, borders and images to the rest of the UI. Each image comes from loadIcon. It
 * either reads the classpath resource and appends it to the shared imageList, or, when
 * loadFromBuffer is set, pops the next entry from a queue filled once from the /imagesBuffer
 * resource. The buffer is positional, so the order of loadIcon calls must match the order in which
 * save() wrote the buffer. That order covers init, the per-DataElementType loop and the splash
 * image. If buffer loading fails, init switches to resource loading, rebuilds the list and writes
 * a fresh buffer file.
 */
package ktm.lordui.gui.style;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import ktm.lordui.Logging;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.ImageOrIcon;
import ktm.lordui.gui.StyleManagerLordUI;
import ktm.lordui.gui.style.components.LordButton;

/**
 * All state is static and shared. Each constructor call reloads every field and sets
 * showBackgroundImage back to true, so the getters return null or throw until an instance has been
 * created.
 */
public class StyleManagerLordUIGreen extends StyleManagerLordUI {
	/** Set true in order to generate binary images buffer*/
	private static boolean saveToBuffer = false;
	/** Use false in order to (re)create images buffer*/
	public static boolean loadFromBuffer = true;
	/** Here are all Image/ImageIcon references temporary stored*/
	private static List<ImageOrIcon> imageList;
	
	//image variables
	private static ImageOrIcon splashImage;
	private static ImageOrIcon panelBackground;
	private static ImageOrIcon buttonBackgroud;
	private static ImageOrIcon newVarIcon;
	private static ImageOrIcon delVarIcon;
	private static ImageOrIcon renameVarIcon;
	
	private static ImageOrIcon selectArea;
	private static ImageOrIcon mediumSelect;
	private static ImageOrIcon mediumCreateScreenshotNow;
	private static ImageOrIcon mediumShowCurrentImg;
	private static ImageOrIcon mediumSearchOnScreen;
	private static ImageOrIcon mediumSaveToFile;
	private static ImageOrIcon globalVars;
	private static ImageOrIcon tinyPlus;
	private static ImageOrIcon tinyStar;
	
	private static ImageOrIcon smallSave;
	private static ImageOrIcon smallNew;
	private static ImageOrIcon smallOpen;
	private static ImageOrIcon smallBurnDiffs;
	private static ImageOrIcon smallShowDiffs;
	private static ImageOrIcon smallPreview;
	private static ImageOrIcon smallSelectPoint;
	private static ImageOrIcon smallGridImg;
	private static ImageOrIcon smallPrevious;
	private static ImageOrIcon smallNext;
	private static ImageOrIcon smallBug;
	private static ImageOrIcon playAll;
	private static ImageOrIcon stopAll;
	private static ImageOrIcon stop;
	private static ImageOrIcon pauseAll;
	private static ImageOrIcon pauseAllRed;
	private static ImageOrIcon pause;
	private static ImageOrIcon play;
	private static ImageOrIcon record;
	private static ImageOrIcon debug;
	private static ImageOrIcon selectPoints;
	private static ImageOrIcon checkUpdate;
	private static ImageOrIcon step;
	private static ImageOrIcon advanced;
	private static ImageOrIcon area;
	private static ImageOrIcon delete;
	private static ImageOrIcon loupe;
	private static ImageOrIcon global;
	private static ImageOrIcon local;
	private static ImageOrIcon undo;
	private static ImageOrIcon windowIcon;
	private static ImageOrIcon treeCollapsed;
	private static ImageOrIcon treeExpanded;
	private static ImageOrIcon packageIcon;
	private static ImageOrIcon callProcedure;
	private static ImageOrIcon procDefinition;
	private static ImageOrIcon otherElement;
	private static ImageOrIcon sound;
	private static ImageOrIcon image;
	private static ImageOrIcon switchIcon;
	private static ImageOrIcon pen;
	private static ImageOrIcon smallNewProcedure;
	//pallet edit
	private static ImageOrIcon insertbelow;
	private static ImageOrIcon insertinto;
	private static ImageOrIcon insertover;
	private static ImageOrIcon remove;
	private static ImageOrIcon createmenu;
	private static ImageOrIcon createde;
	private static ImageOrIcon moveup;
	private static ImageOrIcon movedown;
	private static ImageOrIcon save;
	private static ImageOrIcon load;
	private static ImageOrIcon settings;

	private static boolean showBackgroundImage;
	private static ImageOrIcon toolbarBackgroundGradient;
	
	/**
	 * Holds only the types whose icon slot was non-null, so types with a missing icon are absent
	 * from the map.
	 */
	private static Map<DataElementType, ImageOrIcon> dataElementTreeIcons;

	public StyleManagerLordUIGreen() {
		// In buffer mode loadIcon drains imageList. A save() afterwards would overwrite the buffer
		// file with only the leftover entries, possibly none, so saving is switched off here.
		if (loadFromBuffer && saveToBuffer) saveToBuffer = false;
		init();
	}
	
	/**
	 * Each loadIcon call here takes exactly one buffer slot, even when the same file is named
	 * twice: selectArea.png is loaded for both area and selectArea. Inserting, removing or
	 * reordering a call shifts every later icon until the buffer is regenerated.
	 */
	private void init() {
		try {
			showBackgroundImage = true;
			//bg
			panelBackground = loadIcon("background.png");
			//gradient
			toolbarBackgroundGradient = loadIcon("toolbarGradient.png");
			//button bg
			buttonBackgroud = loadIcon("buttonBackground.png");
			//new var icon
			newVarIcon = loadIcon("newVar.png");
			//del var icon
			delVarIcon = loadIcon("delVar.png");
			//rename var icon
			renameVarIcon = loadIcon("renameVar.png");
			//medium icons
			mediumSelect = loadIcon("mediumIcons/selectImage.png");
			mediumCreateScreenshotNow = loadIcon("mediumIcons/createImage.png");
			mediumShowCurrentImg = loadIcon("mediumIcons/showCurrentImage.png");
			mediumSearchOnScreen = loadIcon("mediumIcons/findImage.png");
			mediumSaveToFile = loadIcon("mediumIcons/save.png");
			
			//tiny icons
			tinyPlus = loadIcon("tinyIcons/plus.png");
			tinyStar = loadIcon("tinyIcons/star.png");
			
			//palletEdit
			insertbelow = loadIcon("palletEdit/insertbelow.png");
			insertinto = loadIcon("palletEdit/insertinto.png");
			insertover = loadIcon("palletEdit/insertover.png");
			remove = loadIcon("palletEdit/remove.png");
			createmenu = loadIcon("palletEdit/createmenu.png");
			createde = loadIcon("palletEdit/createde.png");
			moveup = loadIcon("palletEdit/moveup.png");
			movedown = loadIcon("palletEdit/movedown.png");
			save = loadIcon("palletEdit/save.png");
			load = loadIcon("palletEdit/load.png");
			
			//small icons for buttons
			smallSave = loadIcon("smallIcons/save.png");
			smallNew = loadIcon("smallIcons/new.png");
			smallOpen = loadIcon("smallIcons/open.png");
			smallBurnDiffs = loadIcon("smallIcons/burnDiffs.png");
			smallShowDiffs = loadIcon("smallIcons/showDiffs.png");
			smallPreview = loadIcon("smallIcons/preview.png");
			smallSelectPoint = loadIcon("smallIcons/selectpoint.png");
			smallGridImg = loadIcon("smallIcons/gridImg.png");
			smallPrevious = loadIcon("smallIcons/prev.png");
			smallNext = loadIcon("smallIcons/next.png");
			smallBug = loadIcon("smallIcons/bug.png");
			stopAll = loadIcon("smallIcons/stopall.png");
			stop = loadIcon("smallIcons/stop.png");
			playAll = loadIcon("smallIcons/playall.png");
			pauseAll = loadIcon("smallIcons/pauseall.png");
			pauseAllRed = loadIcon("smallIcons/pauseallred.png");
			pause = loadIcon("smallIcons/pause.png");
			play = loadIcon("play.png");
			record = loadIcon("record.png");
			debug = loadIcon("debug.png");
			checkUpdate = loadIcon("checkupdate.png");
			selectPoints =loadIcon("selectPoints.png");
			advanced = loadIcon("advanced.png");
			step = loadIcon("smallIcons/singleStep.png");
			switchIcon = loadIcon("smallIcons/switch.png");
			sound = loadIcon("smallIcons/sound.png");
			image = loadIcon("smallIcons/image.png");
			undo = loadIcon("smallIcons/undo.png");
			
			area = loadIcon("selectArea.png");
			
			dataElementTreeIcons = new HashMap<>();
			DataElementType [] vals = DataElementType.values();
			// The loop follows the DataElementType.values() order, so adding or reordering enum
			// constants moves slot positions just as editing the load order does.
			for (int i = 0; i < vals.length; i++) {
				try {
					// In resource mode, a missing dataelement icon makes getResource return null,
					// and ImageIO.read rejects the null URL with IllegalArgumentException, caught
					// below. In buffer mode, a stored null slot comes back as null and is simply
					// not mapped.
					readDataElementTreeIcon(vals[i], dataElementTreeIcons);
				} catch (IOException ioe) {
					// Only printed, and the loop goes on with the next type.
					ioe.printStackTrace();
				} catch (IllegalArgumentException ioe) {
					//missing icon: keep a null slot so the buffer stays aligned
					imageList.add(null);
				}
			}
			//Jtree node visibility switcher icons
			treeCollapsed = loadIcon("tree/collapsed.png");
			treeExpanded = loadIcon("tree/expanded.png");
			
			//procedure tree:
			packageIcon = loadIcon("procedureTreeIcons/paczka.png");
			callProcedure = loadIcon("procedureTreeIcons/proccall.png");
			procDefinition = loadIcon("procedureTreeIcons/procedure.png");
			otherElement = loadIcon("procedureTreeIcons/zebatka.png");
			
			delete = loadIcon("delete.png");
			loupe = loadIcon("lupa.png");
			global = loadIcon("world.png");
			local = loadIcon("local.png");
			pen = loadIcon("pen.png");
			selectArea = loadIcon("selectArea.png");
			smallNewProcedure = loadIcon("newproc.png");
			
			globalVars = loadIcon("globalVars.png");
			
			//app
			windowIcon = loadIcon("icon/skrzynia32.png");
			
			settings = loadIcon("settings.png");
			
			// Writes the buffer only when saveToBuffer is set. At this point imageList holds every
			// image loaded by resource mode, in load order.
			save();
		} catch (IOException e) {
			// Any IOException lands here, including the one loadIcon throws when the buffer queue
			// runs dry.
			Logging.error(e);
			// Only a buffer-mode failure is retried. The flags switch to resource loading with
			// saving on, and because loadFromBuffer is now false, a failure inside the recursive
			// init cannot trigger another retry.
			if (loadFromBuffer) {//reload file images buffer
				imageList.clear();
				loadFromBuffer = false;
				saveToBuffer = true;
				try {
					// Resource mode appends splash.png to the cleared list first, so the
					// regenerated buffer starts with the splash entry, ahead of the background and
					// every other icon.
					loadIcon("splash.png");//init imageList
					init();
					Logging.error("Buffer refreshed");
				} catch (IOException e1) {
					Logging.error(e1);
				}
			}
		}
	}

	/**
	 * The file format is an int entry count, then for each entry a boolean presence flag and, when
	 * present, an int length followed by that many PNG bytes. For example, the list [A, null]
	 * becomes 2, true, the length of A's PNG, A's PNG bytes, false. The output goes to
	 * images/imagesBuffer relative to the working directory, while loadIcon reads the
	 * /imagesBuffer classpath resource.
	 */
	private static void save() throws IOException {
		if (!saveToBuffer) return;
		DataOutputStream dos = new DataOutputStream(new FileOutputStream("images/imagesBuffer"));
		dos.writeInt(imageList.size());
		// Entries are taken from the head as they are written, so the file keeps load order and
		// the list is empty afterwards.
		while (!imageList.isEmpty()) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ImageOrIcon img = imageList.remove(0);
			dos.writeBoolean(img != null);
			if (img != null) {
				ImageIO.write(img.getImage(), "png", baos);
				byte [] bytes = baos.toByteArray();
				dos.writeInt(bytes.length);
				dos.write(bytes);
			}
		}
		dos.flush();
		dos.close();
	}
	
	/**
	 * The resource name is built from the type's getID(), so an ID x gives
	 * procedureTreeIcons/dataelement_x.png. A null result, which is a null buffer slot, leaves the
	 * type unmapped.
	 */
	private void readDataElementTreeIcon(DataElementType type, Map<DataElementType,ImageOrIcon> map) throws IOException {
		ImageOrIcon img = loadIcon("procedureTreeIcons/dataelement_"+type.getID()+".png");
		if (img != null) map.put(type, img);
	}

	/**
	 * Reads an image from the resources, or takes the next one from the images buffer
	 * @param imageName resource path of the image
	 * @return loaded icon
	 * @throws IOException when the image or the buffer cannot be read
	 */
	public static ImageOrIcon loadIcon(String imageName) throws IOException {
		// Resource mode appends every loaded image to imageList, so that save() can later write it
		// at the same position that buffer mode will pop it from.
		if (!loadFromBuffer) {
			ImageOrIcon img = new ImageOrIcon(ImageIO.read(StyleManagerLordUIGreen.class.getResource("/"+imageName)));
			if (imageList == null) imageList = new LinkedList<>();
			imageList.add(img);
			return img;
		}
		// Buffer mode decodes the whole buffer only on the first call, into a queue. Every later
		// call just pops the head.
		if (imageList == null) {
			imageList = new LinkedList<>();
			DataInputStream dis = new DataInputStream(StyleManagerLordUIGreen.class.getResource("/imagesBuffer").openStream());
			int imagesToRead = dis.readInt();
			while (imagesToRead > 0) {
				// The presence flag mirrors the one save() writes, so null slots keep their
				// positions.
				boolean notNull = dis.readBoolean();
				if (notNull) {
					int size = dis.readInt();//read blob size
					byte [] imgBytes = new byte[size];
					// readFully either fills all size bytes or throws EOFException, an IOException
					// that sends init into the regeneration path.
					dis.readFully(imgBytes);//fill buffer with data
					ByteArrayInputStream bais = new ByteArrayInputStream(imgBytes);
					BufferedImage img = ImageIO.read(bais);
					imageList.add(new ImageOrIcon(img));
				} else {//null here
					imageList.add(null);
				}
				imagesToRead--;
			}
			dis.close();
		}
		// An empty queue means more loadIcon calls were made than the buffer holds. The resulting
		// IOException is what makes init rebuild the buffer.
		if (imageList.isEmpty()) throw new IOException("Not all images are stored in buffer. How about refreshing buffer - see StyleManagerLordUIGreen::loadFromBuffer and StyleManagerLordUIGreen::saveToBuffer");
		return imageList.remove(0);
	}

	public static ImageOrIcon getPackageIcon() {
		return packageIcon;
	}

	public static ImageOrIcon getCallProcedure() {
		return callProcedure;
	}

	public static ImageOrIcon getProcDefinition() {
		return procDefinition;
	}

	public static ImageOrIcon getOtherElement() {
		return otherElement;
	}
	
	/**
	 * Creating the instance runs init, so every icon is loaded before the instance is handed to
	 * the inherited init.
	 */
	public static void initStyle(boolean initUIManager) {
		init(new StyleManagerLordUIGreen());
	}

	// METHODS***************************************************************************

	public static ImageIcon getMediumCreateScreenshotNow() {
		// These getters call getIcon on the field, so they throw NullPointerException if no
		// instance has run init yet.
		return mediumCreateScreenshotNow.getIcon();
	}
	public static ImageIcon getMediumSaveToFile() {
		return mediumSaveToFile.getIcon();
	}

	public static ImageIcon getMediumSearchOnScreen() {
		return mediumSearchOnScreen.getIcon();
	}

	public static ImageIcon getMediumSelect() {
		return mediumSelect.getIcon();
	}

	public static ImageIcon getMediumShowCurrentImg() {
		return mediumShowCurrentImg.getIcon();
	}

	public static ImageIcon getSelectAreaIcon() {
		return selectArea.getIcon();
	}
	public static ImageIcon getNewVarIcon() {
		return newVarIcon.getIcon();
	}

	public static ImageIcon getDelVarIcon() {
		return delVarIcon.getIcon();
	}

	public static ImageIcon getRenameVarIcon() {
		return renameVarIcon.getIcon();
	}
	
	public static ImageIcon getSmallBurnDiffs() {
		return smallBurnDiffs.getIcon();
	}

	public static ImageIcon getSmallSave() {
		return smallSave.getIcon();
	}

	public static ImageIcon getSmallNew() {
		return smallNew.getIcon();
	}

	public static ImageIcon getSmallOpen() {
		return smallOpen.getIcon();
	}

	public static ImageIcon getSmallShowDiffs() {
		return smallShowDiffs.getIcon();
	}
	
	public static ImageIcon getSmallPreviewIcon() {
		return smallPreview.getIcon();
	}

	public static ImageIcon getSmallSelectPoint() {
		return smallSelectPoint.getIcon();
	}

	public static ImageIcon getSmallGridImage() {
		return smallGridImg.getIcon();
	}

	public static ImageIcon getSmallNext() {
		return smallNext.getIcon();
	}


	public static ImageIcon getSmallPrevious() {
		return smallPrevious.getIcon();
	}

	public static ImageIcon getSmallStopAll() {
		return stopAll.getIcon();
	}

	public static ImageIcon getSmallStop() {
		return stop.getIcon();
	}

	public static ImageIcon getSmallPause() {
		return pause.getIcon();
	}

	public static ImageIcon getSmallPlayAll() {
		return playAll.getIcon();
	}

	public static ImageIcon getSmallPauseAll() {
		return pauseAll.getIcon();
	}
	
	public static ImageIcon getSmallPauseAllRed() {
		return pauseAllRed.getIcon();
	}

	public static ImageIcon getSmallBug() {
		return smallBug.getIcon();
	}

	public static ImageOrIcon getPlay() {
		return play;
	}

	public static ImageOrIcon getStep() {
		return step;
	}

	@Override
	protected BufferedImage getInstancePanelImage() {
		// Supplies the panel background loaded in init to the superclass. It is available only
		// after the constructor has run.
		return panelBackground.getImage();
	}
	
	/**
	 * Each font call builds a new Font: the title is plain Tahoma at 16 points, and menus and
	 * normal text are both plain Tahoma at 14.
	 */
	public static Font createTitleFont() {
		return new Font("Tahoma", Font.PLAIN, 16);
	}
	
	public static Font createMenusFont() {
		return new Font("Tahoma", Font.PLAIN, 14);
	}
	
	public static Font createNormalFont() {
		return new Font("Tahoma", Font.PLAIN, 14);
	}
	
	/**
	 * Every colour call returns a new Color. This brown is reused below for both titled and plain
	 * line borders.
	 */
	public static Color createBrownColor() {
		return new Color(78,65,58);
	}
	
	public static Color createLightGreen() {
		return new Color(224,232,224);
	}
	
	public static Color createBackGroundGreen() {
		return new Color(204,220,202);
	}
	
	public static Color createYellow() {
		return new Color(248,247,47);
	}
	
	
	public static TitledBorder createTitleBorder(String playListPanelString) {
		// The default border of the titled border is replaced with a brown LineBorder, and the
		// title gets brown text in the 16-point title font.
		TitledBorder tb = BorderFactory.createTitledBorder(playListPanelString);
		tb.setTitleColor(StyleManagerLordUIGreen.createBrownColor());
		tb.setTitleFont(StyleManagerLordUIGreen.createTitleFont());
		tb.setBorder(new LineBorder(StyleManagerLordUIGreen.createBrownColor()));
		return tb;
	}

	public static Border createLineBorder() {
		return BorderFactory.createLineBorder(StyleManagerLordUIGreen.createBrownColor());
	}

	@Override
	protected LordButton getInstanceOfButton(String caption) {
		return new LordButton(caption);
	}

	public static boolean showBackgroundImage() {
		return showBackgroundImage;
	}

	public static void setShowBackgroundImage(boolean show) {
		// A later constructor call resets this to true, because init sets it at its start.
		showBackgroundImage = show;
	}

	public static ImageOrIcon getWindowIcon() {
		return windowIcon;
	}
	
	@Override
	protected Image getDialogIconImpl() {
		// Uses the image loaded from icon/skrzynia32.png, the same one getWindowIcon returns.
		return windowIcon.getImage();
	}

	public static ImageOrIcon getSmallNewProcedure() {
		return smallNewProcedure;
	}

	public static BufferedImage getToolbarBackgroundGradient() {
		return toolbarBackgroundGradient.getImage();
	}

	public static ImageOrIcon getDataElementIcon(DataElementType type) {
		// Returns null for types without a mapped icon. It throws NullPointerException before
		// init, because the map is created there.
		return dataElementTreeIcons.get(type);
	}

	public static ImageOrIcon getGlobalVars() {
		return globalVars;
	}

	@Override
	public ImageOrIcon treeCollapsedIcon() {
		return treeCollapsed;
	}

	@Override
	public ImageOrIcon treeExpandedIcon() {
		return treeExpanded;
	}

	public static ImageOrIcon getPen() {
		return pen;
	}

	public static BufferedImage getButtonBackground() {
		return buttonBackgroud.getImage();
	}

	public static ImageOrIcon getDelete() {
		return delete;
	}

	public static ImageOrIcon getLoupe() {
		return loupe;
	}

	public static ImageOrIcon getGlobalImage() {
		return global;
	}

	public static ImageOrIcon getLocalImage() {
		return local;
	}

	public static ImageOrIcon getSwitch() {
		return switchIcon;
	}

	public static ImageOrIcon getImage() {
		return image;
	}

	public static ImageOrIcon getSound() {
		return sound;
	}

	public static ImageOrIcon getUndo() {
		return undo;
	}

	public static ImageOrIcon getArea() {
		return area;
	}

	public static ImageOrIcon getAdvanced() {
		return advanced;
	}

	public static ImageOrIcon getRecord() {
		return record;
	}

	public static ImageOrIcon getTinyPlus() {
		return tinyPlus;
	}

	public static ImageOrIcon getTinyStar() {
		return tinyStar;
	}

	public static ImageOrIcon getInsertBelow() {
		return insertbelow;
	}

	public static ImageOrIcon getInsertInto() {
		return insertinto;
	}

	public static ImageOrIcon getInsertOver() {
		return insertover;
	}

	public static ImageOrIcon getRemove() {
		return remove;
	}

	public static ImageOrIcon getCreateMenu() {
		return createmenu;
	}

	public static ImageOrIcon getCreateDE() {
		return createde;
	}

	public static ImageOrIcon getMoveUp() {
		return moveup;
	}

	public static ImageOrIcon getMoveDown() {
		return movedown;
	}

	public static ImageOrIcon getSave() {
		return save;
	}

	public static ImageOrIcon getLoad() {
		return load;
	}

	public static ImageOrIcon getSettings() {
		return settings;
	}

	public static ImageOrIcon getDebug() {
		return debug;
	}

	public static ImageOrIcon getSelectPoints() {
		return selectPoints;
	}

	public static ImageOrIcon checkUpdate() {
		return checkUpdate;
	}

	public static ImageIcon getSplashImage() {
		// The splash is loaded lazily and cached after the first success. In buffer mode it pops
		// the next queue entry. That entry is the splash slot only if this call runs before the
		// constructor's loads, which matches the order the recovery path in init writes. In
		// resource mode the splash is also appended to imageList.
		if (splashImage == null) 
			try {
				splashImage = loadIcon("splash.png");
			} catch (IOException e) {
				// A failed load is logged here rather than thrown, and splashImage remains null
				// for the next call to retry.
				Logging.error(e);
			}
		return splashImage.getIcon();
	}
}
