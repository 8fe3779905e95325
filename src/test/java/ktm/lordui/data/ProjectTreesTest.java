package ktm.lordui.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.CountProject;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;

class ProjectTreesTest {
	@TempDir
	Path dir;
	private final AutoclickerData data = new AutoclickerData(false, null, null);

	@AfterEach
	void close() {
		data.closingAutoClicker();
	}

	private static ClickerObject var(String name, Object value) {
		return new ClickerObject(value instanceof String ? ObjectType.String : ObjectType.Integer, value, name);
	}

	@Test
	void aSavedLuiOpensWithTheSameProceduresAndVariables() throws Exception {
		AutoclickerData saved = CountProject.build();
		saved.getConstants().addConstant(var("pk:s", "text"));
		File lui = CountProject.save(saved, dir.resolve("a.lui").toFile());
		saved.closingAutoClicker();
		data.open(lui, null);
		assertEquals(5, data.getProcedures().getProcedure("count").elementsCount());
		assertEquals("text", CountProject.global(data, "pk:s"));
		File again = CountProject.save(data, dir.resolve("b.lui").toFile());
		assertArrayEquals(Files.readAllBytes(lui.toPath()), Files.readAllBytes(again.toPath()));
	}

	@Test
	void proceduresAreFoundAddedReplacedAndRemovedByFullName() {
		LorduiProcedures tree = data.getProcedures();
		Procedure a = new Procedure("pkg:sub:a", data), b = new Procedure("pkg:b", data), c = new Procedure("c", data);
		tree.addPackageElement(a);
		tree.addPackageElement(b);
		tree.addPackageElement(c);
		assertSame(a, tree.getProcedure("pkg:sub:a"));
		assertSame(tree.getPackageElement("pkg:sub"), a.getParent());
		assertNull(tree.getProcedure("pkg:sub"));

		Procedure b2 = new Procedure("pkg:b", data);
		tree.addPackageElement(b2);
		assertSame(b, tree.getProcedure("pkg:b"));
		tree.addPackageElement(b2, true);
		assertSame(b2, tree.getProcedure("pkg:b"));
		Package more = new Package("pkg", data);
		more.addElement(new Procedure("pkg:n", data));
		tree.addPackageElement(more);
		assertEquals(3, ((Package) tree.getPackageElement("pkg")).elementsCount());

		assertSame(c, tree.getObjectInConflictWhileInserting(new Procedure("c:x", data)));
		assertSame(b2, tree.getObjectInConflictWhileInserting(new Procedure("pkg:b", data)));
		assertNull(tree.getObjectInConflictWhileInserting(new Package("pkg", data)));
		assertNull(tree.getObjectInConflictWhileInserting(new Procedure("pkg:z", data)));

		tree.removeElement("pkg:sub:a");
		assertNull(tree.getPackageElement("pkg:sub"));
		assertEquals(2, ((Package) tree.getPackageElement("pkg")).elementsCount());
	}

	@Test
	void variablesAreAddedReplacedRemovedAndNamed() {
		ConstantsTree vars = data.getConstants();
		vars.addConstant(var("x:y:z", 1));
		vars.addConstant(var("x:w", 2));
		vars.addConstant(var("v", 3));
		vars.addConstant(var("v1", 4));
		assertEquals("v2", vars.getFreeVariableName("v"));
		assertEquals("u", vars.getFreeVariableName("u"));
		vars.addConstant(var("x:y:z", 9));
		assertEquals(9, CountProject.global(data, "x:y:z"));
		vars.removeConstant("x:y:z");
		assertNull(vars.getByFullName("x:y"));
		vars.removeConstant("x:w");
		assertNull(vars.getByFullName("x"));
	}

	/** A file older than 1.1.5 names a variable of a package with a dot, "pk.s". */
	@Test
	void variablesOfAnOldFileGoIntoTheirPackages() throws Exception {
		io.SaveByteBufferToByteArray bytes = new io.SaveByteBufferToByteArray();
		SaveByteBufferLordui sbb = new SaveByteBufferLordui(bytes, false);
		ObjectType.Collection.save(sbb);
		sbb.saveInt(1);
		sbb.saveString("pk.s");
		ObjectType.String.save(sbb);
		sbb.saveString("text");
		io.OpenByteBufferFromByteArray in = new io.OpenByteBufferFromByteArray(bytes.toBytes(), 1);
		in.setVersion(new elteMex.Version(1, 1, 4));
		data.getConstants().open(new OpenByteBufferLordui(in, data), null);
		assertEquals("text", CountProject.global(data, "pk:s"));
	}

	@Test
	void openingMergesVariablesKeepingOrOverwritingThoseOfTheSameName() throws Exception {
		AutoclickerData saved = new AutoclickerData(false, null, null);
		saved.getConstants().addConstant(var("v", 1));
		saved.getConstants().addConstant(var("p:q", 2));
		File lui = CountProject.save(saved, dir.resolve("v.lui").toFile());
		saved.closingAutoClicker();
		for (boolean overwrite : new boolean[] { false, true }) {
			data.getConstants().addConstant(var("v", 100));
			data.getConstants().addConstant(var("p:r", 5));
			data.open(lui, overwrite, null);
			assertEquals(overwrite ? 1 : 100, CountProject.global(data, "v"));
			assertEquals(2, CountProject.global(data, "p:q"));
			assertEquals(5, CountProject.global(data, "p:r"));
		}
	}
}
