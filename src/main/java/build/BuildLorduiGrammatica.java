package build;

import net.percederberg.grammatica.Grammatica;

public class BuildLorduiGrammatica {
	public static void main(final String[] mainArgs) {
		String[] args = {"LorduiCode.grammar",
				 "--javaoutput",
				 "src",
				 "--javapackage",
				 "ktm.lordui.grammatica.generatedCode",
		};
		Grammatica.main(args);	  
		
		args = new String[] {"LorduiExpression.grammar",
				 "--javaoutput",
				 "src",
				 "--javapackage",
				 "ktm.lordui.grammatica.generatedExpression",
		};
		Grammatica.main(args);	  
	}
}
