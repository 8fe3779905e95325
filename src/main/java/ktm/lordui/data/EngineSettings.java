/*
 * Holds the engine's logging flags and keeps them in a binary file named engine.settings in a
 * .lordui folder under the user's home. The constructor sets the static settings folder, which
 * getSettingsFile and every instance share. save writes a file version, then the program version,
 * then six flags, and load reads a version header and then the same fields in the same order. Any
 * load that does not finish, including a missing file, an outdated format or a read error, leaves
 * the defaults set. Until load or setDefaultValues runs, the flags hold Java's default false.
 */
package ktm.lordui.data;

import io.OpenByteBufferFile;
import io.SaveByteBufferFile;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.security.AccessControlException;

import javax.swing.JOptionPane;

import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.lang.LangSupportEngine;

import elteMex.Version;

public class EngineSettings
	{
	public static final boolean DEFAULT_LOG_TO_FILE = true;
	public static final boolean DEFAULT_LOG_TO_LOGBOX = true;
	public static final boolean DEFAULT_LOG_PLAYER_ACTIONS = false;
	public static final boolean DEFAULT_LOG_ERRORS = true;
	public static final boolean DEFAULT_LOG_DATAELEMENT = true;

	/**
	 * This folder is set again by every constructor, and it stays unchanged if the security
	 * manager denies access to the properties.
	 */
	private static String settingsFolder;

	private static final String settingsFileName = "engine.settings";

	private boolean logToFile;
	private boolean logToLogbox;
	private boolean logPlayerActions;
	private boolean logErrors;
	private boolean logDataElements;

	private Version previousRunVersion;
	/**
	 * When this is false, save writes nothing and returns false.
	 */
	private boolean saveSettingsToFile;

	//--------------------------------------------------------------------------------------------
	public EngineSettings()
		{
		try
			{
			settingsFolder = System.getProperty("user.home") + System.getProperty("file.separator") + ".lordui";
			}
		catch ( AccessControlException ex )
			{
			}
		}

	//--------------------------------------------------------------------------------------------
	private void setDefaultValues()
		{
		this.logToFile = DEFAULT_LOG_TO_FILE;
		this.logToLogbox = DEFAULT_LOG_TO_LOGBOX;
		this.logPlayerActions = DEFAULT_LOG_PLAYER_ACTIONS;
		this.logErrors = DEFAULT_LOG_ERRORS;
		this.logDataElements = DEFAULT_LOG_DATAELEMENT;

		this.previousRunVersion = AutoclickerData.ClickerVersion;
		this.saveSettingsToFile=true;
		}

	//--------------------------------------------------------------------------------------------
	public static File getSettingsFile(boolean toSave, String fileName, String [] dirPath)
		{
		File dir = new File(settingsFolder);
		if (toSave && (!dir.exists()))
			{
			// mkdir creates only one level, so the home directory must already exist.
			dir.mkdir();
			}
		if (toSave && (!dir.exists() || !dir.isDirectory()))
			return null;
		String curPath = settingsFolder;

		if ( dirPath != null )
			for ( int i=0; i<dirPath.length; i++ )
				{
				curPath = curPath+System.getProperty("file.separator")+dirPath[i];
				dir = new File(curPath);
				if ( toSave && !dir.exists() )
					dir.mkdir();
				if ( toSave && ( !dir.exists() || !dir.isDirectory() ) )
					return null;
				}
		if (dir.exists() && dir.isDirectory())
			{
			File settingsFile = new File(	curPath+System.getProperty("file.separator")+fileName);
			// When saving, the file is returned even if it does not exist yet, so the writer can
			// create it.
			if (toSave || settingsFile.exists())
				return settingsFile;
			}
		return null;
		}

	//--------------------------------------------------------------------------------------------
	public boolean save() throws IOException
		{
		if (!this.saveSettingsToFile)
			return false;
		File file = EngineSettings.getSettingsFile(true, settingsFileName, null);
		if ( file == null )
			return false;
		SaveByteBufferFile sbb = new SaveByteBufferFile();
		sbb.init( file );

		// The write order here must match load: file version, program version, then the six flags
		// with saveSettingsToFile last.
		AutoclickerData.fileVersion.saveByteBuffer( sbb );

		AutoclickerData.ClickerVersion.saveByteBuffer(sbb);
		sbb.saveBool(this.logToFile);
		sbb.saveBool(this.logToLogbox);
		sbb.saveBool(this.logPlayerActions);
		sbb.saveBool(this.logErrors);
		sbb.saveBool(this.logDataElements);
		sbb.saveBool(this.saveSettingsToFile);

		sbb.close();
		return true;
		}

	//--------------------------------------------------------------------------------------------
	public void load( Window msgOwner )
		{
		// The finally block checks this flag, so every early return and every exception ends with
		// the defaults set.
		boolean settingsLoadedSuccesfully = false;
		OpenByteBufferLordui obb = null;
		OpenByteBufferFile obbFile = null;
		try
			{
			File file = EngineSettings.getSettingsFile( false, settingsFileName, null );
			// try to open file
			if (file == null || !file.exists() || !file.canRead())
				return;

			obbFile = new OpenByteBufferFile();
			obbFile.init(file);
			// read file version
			obbFile.readKontrola("wersja");
			obbFile.readVersion( obbFile, 3 );

			// create OpenByteBufferLordui
			obb = new OpenByteBufferLordui(obbFile, null);

			Version v = obb.fileVersion();
			// A file written in a newer format shows a message and returns, and the finally block
			// then sets the defaults.
			if ( AutoclickerData.fileVersion.olderThan( v ) )
				{
				JOptionPane.showMessageDialog( msgOwner, LangSupportEngine.oldConfigFile() );
				return;
				}

			// read the stored settings
			this.previousRunVersion = Version.openByteBuffer(obb);
			this.logToFile = obb.readBool();
			this.logToLogbox = obb.readBool();
			this.logPlayerActions = obb.readBool();
			this.logErrors = obb.readBool();
			this.logDataElements = obb.readBool();
			this.saveSettingsToFile = obb.readBool();

			settingsLoadedSuccesfully = true;
			}
		catch (IOException ex)
			{
			// A read error is shown to the user, and the defaults are set afterwards in finally.
			JOptionPane.showMessageDialog( msgOwner, LangSupportEngine.errorWhileLoadingSettings(ex.getMessage()) );
			}
		finally
			{
			if (!settingsLoadedSuccesfully)
				{
				setDefaultValues();
				}
			try
				{
				// The wrapper is closed when it exists, and otherwise the raw file buffer is
				// closed; errors while closing are ignored.
				if (obb != null)
					obb.close();
				else if ( obbFile != null )
					obbFile.close();
				}
			catch (IOException ex)
				{
				}
			}
		}

	//--------------------------------------------------------------------------------------------
	public boolean isSaveSettingsToFile()
		{
		return saveSettingsToFile;
		}

	//--------------------------------------------------------------------------------------------
	public void setSaveSettingsToFile(boolean saveSettingsToFile)
		{
		this.saveSettingsToFile = saveSettingsToFile;
		}

	//--------------------------------------------------------------------------------------------
	public boolean isLogToFile()
		{
		return logToFile;
		}

	//--------------------------------------------------------------------------------------------
	public void setLogToFile(boolean logToFile)
		{
		this.logToFile = logToFile;
		}

	//--------------------------------------------------------------------------------------------
	public boolean isLogToLogbox()
		{
		return logToLogbox;
		}
	public void setLogToLogbox(boolean logToLogbox)
		{
		this.logToLogbox = logToLogbox;
		}
	public boolean isLogPlayerActions()
		{
		return logPlayerActions;
		}
	public void setLogPlayerActions(boolean logPlayerActions)
		{
		this.logPlayerActions = logPlayerActions;
		}
	public boolean isLogErrors()
		{
		return logErrors;
		}
	public void setLogErrors(boolean logErrors)
		{
		this.logErrors = logErrors;
		}
	public boolean isLogDataElements()
		{
		return logDataElements;
		}
	public void setLogDataElements(boolean logDataElements)
		{
		this.logDataElements = logDataElements;
		}
	}
