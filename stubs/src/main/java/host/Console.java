/* Stand-in for the server: loads the plug-in, runs console commands. */
package host;

import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Console implements CommandSender {
	public static void main(String[] args) throws Exception {
		Map<?, ?> description = new Yaml().load(Console.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.onEnable();
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String[] words = in.nextLine().replaceFirst("^/", "").split(" ");
			if (((Map<?, ?>) description.get("commands")).containsKey(words[0])) {
				// The boolean result is ignored, whereas Bukkit sends the command's usage text
				// when onCommand returns false.
				plugin.onCommand(new Console(), new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
			} else {
				System.out.println("Unknown command: " + words[0]);
			}
		}
	}

	public void sendMessage(String message) {
		System.out.println(message);
	}

	public String getName() {
		return "CONSOLE";
	}

	public boolean hasPermission(String name) {
		return true;
	}

	public boolean isOp() {
		return true;
	}
}
