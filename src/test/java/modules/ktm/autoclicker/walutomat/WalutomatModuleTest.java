package modules.ktm.autoclicker.walutomat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;

import modules.ktm.autoclicker.InstalledModules;

class WalutomatModuleTest {

	@Test
	void installedModuleComputesTheBestPathFromItsVariablesAndIsSavedAndOpened(@TempDir Path dir) throws Exception {
		AutoclickerData data = InstalledModules.load(dir, "walutomat");
		assertEquals(WalutomatModuleEditor.class.getName(), data.getModules().getModuleInfo("Walutomat").getDeclarationClass());
		DataElement step = data.getModules().createDataElement(WalutomatCalculateDataElement.class.getName());

		Memory memory = new Memory(null, data.getProcedures(), data.getConstants(), null);
		String[] currencies = {"pln", "usd", "chf", "gbp", "eur"};
		double[] prices = {1, 4, 4.5, 5, 4.3};
		for (int i = 0; i < 5; i++)
			for (int j = i + 1; j < 5; j++) {
				double rate = prices[j] / prices[i];
				String pair = "kurs" + currencies[i] + currencies[j];
				memory.setVariable(new ClickerObject(ObjectTypeEnum.String, rate + "", pair + "1"));
				memory.setVariable(new ClickerObject(ObjectTypeEnum.String, (pair.equals("kursusdeur") ? rate * 1.02 : rate) + "", pair + "2"));
			}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			step.run(null, memory);
		} finally {
			System.setOut(stdout);
		}
		assertTrue(out.toString().contains("Najlepszy kurs: 1.01389"), out.toString());
		assertTrue(out.toString().contains("(usd, eur)"), out.toString());

		InstalledModules.procedure(data, "Rates", step);
		assertInstanceOf(WalutomatCalculateDataElement.class, InstalledModules.saveAndOpen(data, dir, "Rates").getElement(0));
	}
}
