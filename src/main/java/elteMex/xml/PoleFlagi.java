package elteMex.xml;

public class PoleFlagi
{
    /**
     * A tag field; wartosc stays null until its quoted value is read.
     */
    public String nazwa;
    public String wartosc;

    public PoleFlagi(String nazwa, String wartosc)
    {
        this.nazwa = nazwa;
        this.wartosc = wartosc;
    }

    public PoleFlagi(){}
}
