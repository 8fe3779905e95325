/*
 * Reads exchange rates for five currencies from memory variables and turns them into a map of
 * directed conversion factors. It then tests every round trip that starts in PLN, passes through
 * two other currencies and returns to PLN, looking for one that ends with more money than it
 * started with. run calls initKursy first, and znajdzkurs only reads the map it returns. Each key
 * joins the target code before the source code, so "usdpln" is the factor znajdzkurs applies when
 * turning PLN into USD. All results go to standard output.
 */
package modules.ktm.autoclicker.walutomat;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericPredefined;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.player.Player;

public class WalutomatCalculateDataElement extends DataElementGenericPredefined {
	/**
	 * Index in waluty of the currency every cycle starts and ends in; 0 selects "pln", and
	 * znajdzkurs skips it when picking the two middle currencies.
	 */
	private int PLN=0;
	/**
	 * Two of these codes joined together form both the rate map keys and part of the memory
	 * variable names.
	 */
	private String[] waluty={ "pln", "usd", "chf","gbp", "eur" };

	/**
	 * Empty, so this element has no settings of its own.
	 */
	private static final DataElementFieldDefinition[] fields = {

	};
	
	@Override
	protected DataElementFieldDefinition[] getFields() {
		return fields;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.Extension;
	}
	
	/**
	 * Visits each unordered pair once, which is 10 pairs for five codes, and stores both
	 * directions. Example: if "kursplnusd1" holds 4.0 and "kursplnusd2" holds 3.9, the map gets
	 * "plnusd" = 0.25 and "usdpln" = 3.9.
	 */
	private Map<String, Double> initKursy(Memory memory){
        Map<String,Double> kursy=new HashMap<String,Double>();
		for(int i=0; i<waluty.length; i++)
			for(int j=i+1; j<waluty.length; j++){
				String waluta1=waluty[i];
				String waluta2=waluty[j];
				String klucz1=waluta1+waluta2;
				// Appending the int 1 to the string gives a name such as "kursplnusd1".
				ClickerObjectInterface kurs1=memory.getVariable("kurs"+klucz1+1, true);
				String klucz2;
				ClickerObjectInterface kurs2;
				
				// The pair may be stored in reversed order, such as "kursusdpln1". Both keys then
				// swap, so the reciprocal stays with the order found in memory, and variable 2 is
				// read under that same order.
				if(kurs1==null){
					klucz1=waluta2+waluta1;
					kurs1=memory.getVariable("kurs"+klucz1+1, true);
					klucz2=waluta1+waluta2;
					kurs2=memory.getVariable("kurs"+klucz1+2, true);
				}else{
					klucz2=waluta2+waluta1;
					kurs2=memory.getVariable("kurs"+klucz1+2, true);
				}
								
				// The value is parsed from its string form; text that is not a number makes
				// parseDouble throw NumberFormatException.
				Double k1=1.0/Double.parseDouble(kurs1.getStringValue());
				Double k2=Double.parseDouble(kurs2.getStringValue());
				
				kursy.put(klucz1,k1);
				kursy.put(klucz2,k2);
			}
		
		return kursy;
	}
	
	/**
	 * Tries each ordered pair of distinct non-PLN currencies, which is 12 cycles, and multiplies
	 * three factors that are each cut by 0.998. Example: factors 0.25, 1.1 and 3.9 give 0.998^3 ×
	 * 1.0725 ≈ 1.066, which is logged as good. The start value 0 lets any positive product become
	 * the best.
	 */
	private void znajdzkurs(Map<String, Double> kursy){
        int maxTransakcje_i=0, maxTransakcje_j=0;
        double maxTransakcje_wartosc=0;
        
        for(int i=0; i<waluty.length; i++)
        if(i!=PLN){
                for(int j=0; j<waluty.length; j++)
                if(i!=j)
                if(j!=PLN){
                        double transakcje[]=new double[3];
                        double wynik=1;
                    
                        transakcje[0]=0.998*kursy.get(waluty[i] + waluty[PLN]).doubleValue();        //spieniadze na walute 
                        transakcje[1]=0.998*kursy.get(waluty[j] + waluty[i]).doubleValue();        //walute1 -> walute2 
                        transakcje[2]=0.998*kursy.get(waluty[PLN] + waluty[j]).doubleValue();        //walute2 -> pieniadze 

                        for(int k=0; k<3; k++)
                            wynik=wynik * transakcje[k];

                        if(wynik>1){
                                Date dt=new Date();
                                System.out.println(dt + "  Dobra transakcja: " + wynik + "(" + waluty[i] + ", " + waluty[j] + ")");
                        }
                        
                        if(wynik>maxTransakcje_wartosc){
                                maxTransakcje_wartosc=wynik;
                                maxTransakcje_i=i;
                                maxTransakcje_j=j;
                        }
                }
        }
        
        Date dt=new Date();
        System.out.println(dt + "  Najlepszy kurs: " + maxTransakcje_wartosc + "(" + waluty[maxTransakcje_i] + ", " + waluty[maxTransakcje_j] + ")");
        
        // The threshold is 0.999, not 1, so details also print for a best cycle that nearly breaks
        // even.
        if(maxTransakcje_wartosc>0.999){
                System.out.println("1.: " + waluty[PLN] + " -> " + waluty[maxTransakcje_i] + ": " + kursy.get(waluty[maxTransakcje_i] + waluty[PLN]));        //spieniadze na walute 
                System.out.println("2.: " + waluty[maxTransakcje_i] + " -> " + waluty[maxTransakcje_j] + ": " + kursy.get(waluty[maxTransakcje_j] + waluty[maxTransakcje_i]));        //walute1 -> walute2 
                System.out.println("3.: " + waluty[maxTransakcje_j] + " -> " + waluty[PLN] + ": " + kursy.get(waluty[PLN] + waluty[maxTransakcje_j]));        //walute2 -> pieniadze 
                wypiszTabelke(kursy);
        }
	}
	
	/**
	 * Row i, column j shows the factor under key waluty[i]+waluty[j]. Cells end in semicolons and
	 * use decimal commas. Keys with the same code twice, such as "plnpln", are never stored, so
	 * the diagonal prints "null;".
	 */
	private void wypiszTabelke(Map<String, Double> kursy){
		for(int i=0; i<waluty.length; i++)
			System.out.print(waluty[i]+" ");
		System.out.println();
		for(int i=0; i<waluty.length; i++){
			for(int j=0; j<waluty.length; j++){
				String kurs=(kursy.get(waluty[i] + waluty[j])+";").replace(".", ",");
				System.out.print(kurs);
			}
			System.out.println();
		}
	}
	
	@Override
	public void run(Player player, Memory memory) {
		Map<String,Double> kursy=initKursy(memory);
		znajdzkurs(kursy);
	}

	@Override
	public String getTypeID() {
		return getXMLDataElementFlagName();
	}

	public static String getXMLDataElementFlagName() {
		return WalutomatCalculateDataElement.class.getName();
	}
}
