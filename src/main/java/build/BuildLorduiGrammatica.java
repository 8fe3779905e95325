package build;

import net.percederberg.grammatica.Grammatica;

public class BuildLorduiGrammatica {
	public static void main(final String[] mainArgs) {
		String[] args = {"src/main/grammatica/LorduiCode.grammar",
				 "--javaoutput",
				 "src/main/java",
				 "--javapackage",
				 "ktm.lordui.grammatica.generatedCode",
		};
		Grammatica.main(args);	  
		
		args = new String[] {"src/main/grammatica/LorduiExpression.grammar",
				 "--javaoutput",
				 "src/main/java",
				 "--javapackage",
				 "ktm.lordui.grammatica.generatedExpression",
		};
		Grammatica.main(args);	  
	}
}
