package ktm.lordui.data.dataElement.comunication.db;

import static ktm.lordui.data.dataElement.StepProject.global;
import static ktm.lordui.data.dataElement.StepProject.setGlobal;
import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.StepProject;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;

/** Connect, query and disconnect against the local scratch database lordui_test (user and password lordui). */
class DatabaseStepsTest {
	@TempDir
	Path dir;

	@ParameterizedTest
	@CsvSource({ "org.postgresql.Driver, jdbc:postgresql", "org.mariadb.jdbc.Driver, jdbc:mariadb" })
	void connectsQueriesAndDisconnects(String driver, String protocol) throws Exception {
		try (Connection probe = DriverManager.getConnection(protocol + "://127.0.0.1/lordui_test", "lordui", "lordui")) {
		} catch (SQLException e) {
			Assumptions.abort("no " + protocol + " server with the scratch database: " + e.getMessage());
		}
		StepProject project = new StepProject();
		ConnectDatabaseDataElement connect = with(new ConnectDatabaseDataElement(project.data),
				"\"db\"", "\"" + driver + "\"", "\"" + protocol + "\"", "\"127.0.0.1\"", "\"lordui_test\"", true);
		connect.setValue(ConnectDatabaseDataElement.COLLECTION_KEY, 0, "user");
		connect.setValue(ConnectDatabaseDataElement.COLLECTION_VALUE, 0, "\"lordui\"");
		connect.setValue(ConnectDatabaseDataElement.COLLECTION_KEY, 1, "password");
		connect.setValue(ConnectDatabaseDataElement.COLLECTION_VALUE, 1, "\"lordui\"");
		project.procedure("Main", connect,
				query(project, "CREATE TEMPORARY TABLE steps_t (id INT, name VARCHAR(20), ok BOOLEAN)", "none"),
				query(project, "INSERT INTO steps_t VALUES (1, 'one', true), (2, 'two', false)", "none"),
				query(project, "SELECT id, name, ok FROM steps_t ORDER BY id", "rows"),
				query(project, "SELECT count(*), avg(id) FROM steps_t", "stats"),
				setGlobal("next", "stats.get(0).get(0) + 1"),
				with(new DisconnectDatabaseDataElement(project.data), "\"db\""));
		AutoclickerData ran = project.run(dir, "Main", 30000);

		assertEquals(List.of(List.of(1, "one", true), List.of(2, "two", false)), values(global(ran, "rows")));
		assertEquals(3L, global(ran, "next"));
		assertEquals(1.5, ((Number) values(global(ran, "stats")).get(0).get(1)).doubleValue());
		assertTrue(((Connection) global(ran, "db")).isClosed());
	}

	private static SelectDataElement query(StepProject project, String sql, String result) {
		return with(new SelectDataElement(project.data), "\"db\"", "\"" + sql + "\"", "\"" + result + "\"", true);
	}

	@SuppressWarnings("unchecked")
	private static List<List<Object>> values(Object rows) {
		List<List<Object>> out = new ArrayList<>();
		for (AbstractTreeElement row : (List<AbstractTreeElement>) rows) {
			List<Object> cells = new ArrayList<>();
			for (AbstractTreeElement cell : (List<AbstractTreeElement>) ((AtomValue) row).getValue())
				cells.add(((AtomValue) cell).getValue());
			out.add(cells);
		}
		return out;
	}
}
