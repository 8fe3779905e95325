package elteMex;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * <p/>
 * Klasa podajaca numer wersji w postaci: 1.0.1 albo 1.2 i porownuje
 * ja z podana wersja
 * </p>
 *
 */
public class Version implements Serializable {

    private static final long serialVersionUID = 2651344052964002818L;

    private int[] numbers;

    /**
     * Esencjonalny konstruktor
     */
    public Version(final int v1) {
        numbers = new int[1];
        numbers[0] = v1;
    }

    /**
     * Esencjonalny konstruktor
     */
    public Version(final int v1, final int v2) {
        numbers = new int[2];
        numbers[0] = v1;
        numbers[1] = v2;
    }

    /**
     * Esencjonalny konstruktor
     */
    public Version(final int v1, final int v2, final int v3) {
        numbers = new int[3];
        numbers[0] = v1;
        numbers[1] = v2;
        numbers[2] = v3;

    }

    /**
     * Esencjonalny konstruktor
     */
    public Version(final int[] versionNumbers) {
        this.numbers = versionNumbers;
    }

    public static Version parse(String version) {
        List<Integer> v = new LinkedList<Integer>();
        String ver = version;
        for (int i = 0; i < ver.length(); ) {
            //parsuje stringa caly czas
            if (ver.charAt(i) == '.') {
                //mamy kropke - przegladamy to co sie dzieje przed i wyciagamy numeryczny fragment
                v.add(Integer.valueOf(ver.substring(0, i)));
                //uciecie ostatnio przeczytanej liczby
                ver = (ver.substring(i + 1));
                //zapatruje sie od poczatku
                i = 0;

            } else {
                ++i;
            }
        }

        if (ver != null) {
            //dodajemy ostatnia liczbe
            v.add(Integer.valueOf(ver));
        }
        //tworzyme dummy Version
        Version vers = new Version(0);
        //dobieramy odpowiednia dlugosc tablicy
        vers.numbers = new int[v.size()];
        //przepisujemy cyferki kompletujac wersje
        for (int j = 0; j < v.size(); j++) {
            vers.numbers[j] = v.get(j);
        }
        // i zwracamy wypelniona wersje
        return vers;
    }

    /**
     * Rozszerza obecna wersje
     */
    public void append(final int versionNumber) {
        int[] num = new int[numbers.length + 1];
        for (int i = 0; i < numbers.length; i++) {
            num[i] = numbers[i];
        }
        num[num.length - 1] = versionNumber;
        numbers = num;
    }

    public boolean equal(int v1, int v2) {
        if (numbers.length == 2) {
            if (numbers[0] == v1 && numbers[1] == v2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Porownuje dwie wersje.
     * Zwraca: <code>true</code> jesli ta wersja jest starsza niz v1.v2.v3
     */
    public boolean olderThan(final int v1, final int v2, final int v3) {
        if (numbers[0] < v1) {
            return true;
        }
        if (numbers[0] > v1) {
            return false;
        }
        if (numbers.length == 1) {
            return false;
        }
        if (numbers[1] < v2) {
            return true;
        }
        if (numbers[1] > v2) {
            return false;
        }
        if ((numbers.length - 1) == 1) {
            return false;
        }
        if (numbers[2] < v3) {
            return true;
        }
        return false;
    }

    /**
     * Porownuje dwie wersje.
     * Zwraca: <code>true</code> jesli ta wersja jest starsza niz v1.v2
     */
    public boolean olderThan(final int v1, final int v2) {
        if (numbers[0] < v1) {
            return true;
        }
        if (numbers[0] > v1) {
            return false;
        }
        if (numbers.length == 1) {
            return false;
        }
        if (numbers[1] < v2) {
            return true;
        }
        return false;
    }

    public void writeVersion(PrintStream ps, String separator, String suffix) {
        String sep = separator;
        if (sep == null) {
            sep = ".";
        }
        for (int i = 0; i < numbers.length; i++) {
            if (i > 0) {
                ps.print(sep);
            }
            ps.print(numbers[i]);
        }
        if (suffix != null) {
            ps.print(suffix);
        }
    }

    public void writeVersion(File file, String separator, String suffix) {
        try {
            PrintStream ps = null;
            ps = new PrintStream(file);
            writeVersion(ps, separator, suffix);
            ps.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        String nap = "";
        nap += numbers[0];
        for (int i = 1; i < numbers.length; i++) {
            nap += '.';
            nap += numbers[i];
        }
        return nap;
    }

    /**
     * Porownuje wersje, zwraca true, jesli ta wersja jest starsza niz podana
     */

    public boolean olderThan(Version v) {
        for (int i = 0; i < numbers.length && i < v.numbers.length; i++) {
            if (numbers[i] < v.numbers[i]) {
                return true;
            } else if (numbers[i] > v.numbers[i]) {
                return false;
            }
        }
        //jesli wszystko pasuje, to jesli ta wersja ma mniej liczb niz podana, to zwroc true
        if (numbers.length < v.numbers.length) {
            return true;
        }
        return false;
    }

    /**
     * Porownuje wersje, zwraca true, jesli ta wersja jest nowsza niz podana
     */

    public boolean newerThan(Version v) {
        for (int i = 0; i < numbers.length && i < v.numbers.length; i++) {
            if (numbers[i] < v.numbers[i]) {
                return false;
            } else if (numbers[i] > v.numbers[i]) {
                return true;
            }
        }
        //jesli wszystko pasuje, to jesli ta wersja ma wiecej liczb niz podana, to zwroc true
        if (numbers.length > v.numbers.length) {
            return true;
        }

        return false;
    }

    public void saveByteBuffer(SaveByteBuffer saveByteBuffer) throws IOException {
        // 3 numbers (and 2: pallets read "wersja" + 2 ints) keep the old marker; other counts are written in the marker
        saveByteBuffer.saveString(numbers.length == 3 || numbers.length == 2 ? "wersja" : "wersja" + numbers.length);
        for (int i = 0; i < numbers.length; i++) {
            saveByteBuffer.saveInt(numbers[i]);
        }
    }

    public static Version openByteBuffer(OpenByteBuffer obb) throws IOException {
        String s = obb.readString();
        if (!s.matches("wersja[0-9]{0,3}")) {
            throw new IOException("Wrong format");
        }
        Version ver = new Version(new int[s.length() == 6 ? 3 : Integer.parseInt(s.substring(6))]);
        for (int i = 0; i < ver.numbers.length; i++) {
            ver.numbers[i] = obb.readInt();
        }
        return ver;
    }

    /**
     * Zwraca wersje w postaci stringa
     */
    public String toString(String separator) {
        String ret = "";
        for (int i = 0; i < this.numbers.length; ++i) {
            if (i > 0) {
                ret += separator;
            }
            ret += numbers[i];
        }
        return ret;
    }


}
