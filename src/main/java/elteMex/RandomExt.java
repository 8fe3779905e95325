package elteMex;

import java.util.Random;

/**
 * 
 * Klasa dziedziczaca po Random, rozszerzona dodatkowe metody.
 *
 */

public class RandomExt extends Random{

	private static final long serialVersionUID = 1L;

	
	/**
	 * zamienia poz. tablicy i-ta z j-ta
	 */
	private void zamien(Object[] objects, int i, int j){
		Object temp = objects[i];
		objects[i] = objects[j];
		objects[j] = temp;
	}
	
	
	/**
	 * Losuje permutacje obiektow, podaje w jakie miejsce trafil obiekt wybrany.
	 */
	public int permutation(Object[] objects, int selected){
		// Follows where the selected object goes as the swaps move it.
		int sel = selected;

		for (int i=0; i<objects.length; i++){
			int nowaPoz = nextInt(objects.length);
			
			// When position i holds the selected object, it moves to nowaPoz. When the swap pulls
			// it from nowaPoz, it lands at i.
			if (i == sel)
				sel = nowaPoz;
			else if (nowaPoz == sel)
				sel = i;
				
			zamien(objects, i, nowaPoz);
		}

		return sel;
	}
	
}
