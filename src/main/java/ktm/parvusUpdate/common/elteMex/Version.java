/*
 * Represents a dotted version as an array of integers of any length. The array is built from one
 * to three parts or parsed from text, and append can extend it. Versions are compared part by
 * part, printed to a stream or a file with a chosen separator and suffix, or turned into a string.
 */
package ktm.parvusUpdate.common.elteMex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class Version implements Serializable{
	private static final long serialVersionUID = 2651344052964002818L;
	private int[] numbers;
	public Version( int v1, int v2, int v3 ){
		numbers = new int[3];
		numbers[0] = v1;
		numbers[1] = v2;
		numbers[2] = v3;
	}
	public Version( int v1, int v2 ){
		numbers = new int[2];
		numbers[0] = v1;
		numbers[1] = v2;
	}
	
	public Version( int v1 ){
		numbers = new int[1];
		numbers[0] = v1;
	}
	
	/**
	 * Splits the text at each dot, so "1.10.3" gives [1, 10, 3]. An empty or non-numeric part, as
	 * in "1." or "", makes Integer.valueOf throw NumberFormatException.
	 */
	public static Version parse(String version){
		List<Integer> v = new LinkedList<Integer>();
		String ver = version;
		int i = 0;
		while( i < ver.length() ){
			if( ver.charAt( i ) == '.'){
				v.add( Integer.valueOf( ver.substring( 0, i ) ) );
				ver = ver.substring( i + 1 );
				i = 0;
			}else{
				i++;
			}
		}
		if( ver != null)
			v.add( Integer.valueOf( ver ) );
		
		// A one-part version is created and its array is replaced by the parsed parts, since no
		// constructor accepts a list.
		Version vers = new Version( 0 );
		vers.numbers =  new int[ v.size() ];
		for( int j = 0; j < v.size(); j++ ){
			vers.numbers[j] = v.get(j);
		}
		
			return vers;
	}
	
	/**
	 * Copies the parts into an array one element longer, so 1.2 followed by append(5) becomes
	 * 1.2.5.
	 */
	public void append( int versionNumber ){
		int[] num = new int[ numbers.length + 1 ];
		for( int i = 0; i < numbers.length; i++){
			num[i] = numbers[i]; 
		}
		num[ num.length - 1 ] = versionNumber;
		numbers = num;
	}
	
	/**
	 * Returns true only for a version of exactly two parts, so 1.2.0 is not equal to (1, 2).
	 */
	public boolean equal( int v1, int v2 ){
		if( numbers.length == 2 && numbers[0] == v1 && numbers[1] == v2 )
			return true;
		else
			return false;
	}
	
	/**
	 * When this version runs out of parts, the comparison ends as not older, and parts beyond the
	 * third are ignored. For example, 2 is not older than (2, 1, 0) here, while olderThan(Version)
	 * reports 2 older than 2.1.0.
	 */
	public boolean olderThan( int v1, int v2, int v3 ){
		if( numbers[0] < v1 )
			return true;
		else if( numbers[0] > v1 )
			return false;
		
		if( numbers.length == 1)
			return false;
		
		if( numbers[1] < v2 )
			return true;
		else if( numbers[1] > v2 )
			return false;
		
		if( numbers.length == 2)
			return false;
		
		if( numbers[2] < v3 )
			return true;
		else
			return false;
	}

	public void writeVersion(
			PrintStream ps,
			String separator,
			String suffix
			){
		String sep = separator;
		// A null separator falls back to a dot, and a null suffix prints nothing.
		if( sep == null )
			sep = ".";
		
		for( int i = 0; i < numbers.length; i++ ){
			if( i > 0 )
				ps.print(sep);
			ps.print( numbers[i] );
		}
		if( suffix != null )
			ps.print( suffix );
	}
	
	public void writeVersion(
			File file,
			String separator,
			String suffix
			){
		// If the file cannot be opened, the exception is printed to the error stream and the
		// method returns without writing anything.
		try{
			PrintStream ps = null;
			ps = new PrintStream( file );
			writeVersion(ps, separator, suffix);
			ps.close();
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}
	}

	@Override
	public String toString(){
		String nap = "";
		// Gives the same result as toString("."), so [1, 10, 3] becomes 1.10.3.
		nap += numbers[0];
		for( int i = 1; i < numbers.length; i++ ){
			nap += '.';
			nap += numbers[i];
		}
		return nap;
	}
	/**
	 * The shared parts decide first, so 1.9 is older than 1.10. If all shared parts match, the
	 * shorter version counts as older, so 1.2 is older than 1.2.0.
	 */
	public boolean olderThan( Version v ){
		int i = 0;
		for( ; i < numbers.length && i < v.numbers.length; i++){
			if( numbers[i] < v.numbers[i] )
				return true;
			else if( numbers[i] > v.numbers[i] )
				return false;
		}
		
		if( numbers.length < v.numbers.length )
			return true;
		
		return false;
	} 
	
	public String toString( String separator ){
		String ret = "";
		for( int i = 0; i < numbers.length; i++){
			if( i > 0)
				ret += separator;
			ret += numbers[i];
		}
		return ret;
	}
}
