// Stand-in for the game editor's publishing step: packs a game folder into the assets the player
// reads (game/map.oge, the index DGameSource reads, and game/data.oge, the files' bytes).
package tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import main.rbrs.OWRFile;

/**
 * Args: game folder, assets folder, out folder. Writes out/game/map.oge (header string, version,
 * count, then per file name, md5, size, start) and out/game/data.oge, and copies the assets
 * folder into out.
 */
public class GamePack {
	public static void main(String[] args) throws Exception {
		Path game = Paths.get(args[0]), assets = Paths.get(args[1]), out = Paths.get(args[2]);
		for (Path p : list(assets)) {
			Path to = out.resolve(assets.relativize(p).toString());
			Files.createDirectories(to.getParent());
			Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
		}
		List<Path> files = list(game);
		List<Byte> map = new ArrayList<Byte>();
		OWRFile.writeString("ORGPACK", map);
		OWRFile.writeInt(1, map);
		OWRFile.writeInt(files.size(), map);
		File data = out.resolve("game/data.oge").toFile();
		data.getParentFile().mkdirs();
		FileOutputStream os = new FileOutputStream(data);
		int start = 0;
		for (Path p : files) {
			byte[] b = Files.readAllBytes(p);
			OWRFile.writeString(game.relativize(p).toString().replace('\\', '/'), map);
			OWRFile.writeString(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b))), map);
			OWRFile.writeInt(b.length, map);
			OWRFile.writeInt(start, map);
			os.write(b);
			start += b.length;
		}
		os.close();
		OWRFile.writeFile(out.resolve("game/map.oge").toString(), map);
		System.out.println("GamePack: " + files.size() + " files, " + start + " bytes");
	}

	private static List<Path> list(Path dir) throws IOException {
		try (Stream<Path> s = Files.walk(dir)) {
			return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
		}
	}
}
