/*
 * Maps a palette entry or an element type to a local HTML help page, and showHelp opens that page
 * with the desktop's default handler. Each public getHTMLFile overload reduces its input to a help
 * ID and a class name, and uses the editor locale's language when none is given. It looks up the
 * HelpItem for that ID and class, and translate turns the item's header into the page file name.
 * The path is doc/lordui_<manual or instrukcjaobslugi>_<version>/<name>.html. A result is null
 * when the palette entry is not a basic element or when no help item exists.
 */
package ktm.lordui.data;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.dataElementsHelp.DataElementsHelp;
import ktm.lordui.lang.dataElementsHelp.HelpItem;
import ktm.lordui.module.AbstractModule;

public class DataElementToHelpFileMap
	{
	public static final DataElementToHelpFileMap instance = new DataElementToHelpFileMap();

	//--------------------------------------------------------------------------------------------
	public static String translate( String caption, String lang )
		{
		String text = caption;
		// Only lowercase Polish letters are handled here; some become marker sequences and the
		// rest become plain ASCII letters.
		if ( lang.toLowerCase().equals("pl") )
			{
			text = text.replace( "ą", "_k_a" );
			text = text.replace( "ę", "_k_e" );
			text = text.replace( "ł", "_l_" );
			text = text.replace( "ć", "c" );
			text = text.replace( "ó", "o" );
			text = text.replace( "ż", "z" );
			text = text.replace( "ź", "z" );
			text = text.replace( "ś", "s" );
			text = text.replace( "ń", "n" );
			}
		if ( lang.toLowerCase().equals("en") )
			{
			text = text.replace( " to ", "_" );
			text = text.replace( " for ", "_" );
			}
		text = text.replace( "-", "_" );
		text = text.replace( "(", "_" );
		text = text.replace( ")", "_" );
		text = text.replace( " ", "_" );
		text = text.replace( "/", "_" );
		text = text.replace( "___", "_" );
		text = text.replace( "__", "_" );
		while ( text.endsWith( "_" ) )
			text = text.substring( 0, text.length() - 1 );
		// The cut to at most 27 characters happens after trailing underscores are trimmed, so a
		// cut name can still end with an underscore.
		return text.substring( 0, Math.min( text.length(), 27 ) );
		}

	//--------------------------------------------------------------------------------------------
	public static File getHTMLFile( DataElementType type, String className, AbstractModule [] modules )
	  {
	  return getHTMLFile( type.getID(), className, modules );
	  }

	//--------------------------------------------------------------------------------------------
	public static File getHTMLFile( AbstractDataElementPalletElement menuElement, AbstractModule [] modules )
	  {
	  // Only basic leaf entries carry a help ID; every other palette entry returns null.
	  if ( menuElement instanceof DataElementPalletBasicElement )
	    {
	    DataElementPalletBasicElement leaf = (DataElementPalletBasicElement)menuElement;
	    return getHTMLFile( leaf.getHelpID(), leaf.getClassName(), modules );
	    }
	  return null;
	  }

	//--------------------------------------------------------------------------------------------
	public static File getHTMLFile( AbstractDataElementPalletElement menuElement, String lang, AbstractModule [] modules )
	  {
	  if ( menuElement instanceof DataElementPalletBasicElement )
	    {
	    DataElementPalletBasicElement leaf = (DataElementPalletBasicElement)menuElement;
	    return getHTMLFile( leaf.getHelpID(), leaf.getClassName(), lang, modules );
	    }
	  return null;
	  }

	//--------------------------------------------------------------------------------------------
	private static File getHTMLFile( int helpID, String className, AbstractModule [] modules )
		{
		String lang = LangSupportEditor.getLocale().getLanguage().toLowerCase();
		return getHTMLFile( helpID, className, lang, modules );
		}

	private static File getHTMLFile( int helpID, String className, String lang, AbstractModule [] modules )
		{
		DataElementsHelp instance = DataElementsHelp.getInstance( lang, modules );
		HelpItem hi = instance.getHelpItem( helpID, className );
		if ( hi == null )
			return null;
		String htmlFileName = translate( hi.getHeader(), lang );
		String name;
		// The manual folder name depends on the language. The path is relative, so it resolves
		// against the working directory.
		name = lang.toLowerCase().equals("pl") ? "instrukcjaobslugi" : "manual";
		return new File(	"doc"+ File.separator+"lordui_"+name+
									"_"+AutoclickerData.ClickerVersion.toString("_")+
									File.separator+htmlFileName+".html"
									);
		}

	//--------------------------------------------------------------------------------------------
	public static void showHelp( File f )
		{
		// Desktop.open throws IllegalArgumentException for a missing file and IOException when no
		// application can open it. In both cases the path and stack trace are printed and nothing
		// is thrown to the caller.
		try
			{
			Desktop.getDesktop().open( f );
			}
		catch ( IllegalArgumentException ex )
			{
			System.out.println( f.getAbsolutePath() );
			ex.printStackTrace();
			}
		catch ( IOException ex )
			{
			System.out.println( f.getAbsolutePath() );
			ex.printStackTrace();
			}
		}
	}
