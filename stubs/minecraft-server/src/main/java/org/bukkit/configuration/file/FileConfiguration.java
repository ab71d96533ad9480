package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit API's YAML configuration, read from and saved to one file. */
public class FileConfiguration {
  private final File file;
  private final Map<String, Object> values = new LinkedHashMap<String, Object>();

  @SuppressWarnings("unchecked")
  public FileConfiguration(File file) {
    this.file = file;
    // Bukkit's FileConfiguration is abstract and reads no file when it is built.
    if (file.exists()) {
      try (Reader in = Files.newBufferedReader(file.toPath())) {
        Map<String, Object> read = (Map<String, Object>) new Yaml().load(in);
        if (read != null) {
          values.putAll(read);
        }
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
  }

  /**
   * Paths are flat keys here; Bukkit follows dotted paths into nested sections.
   */
  public boolean contains(String path) {
    return values.containsKey(path);
  }

  public boolean getBoolean(String path) {
    return Boolean.TRUE.equals(values.get(path));
  }

  public void set(String path, Object value) {
    values.put(path, value);
  }

  public void save() {
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    file.getParentFile().mkdirs();
    try (Writer out = Files.newBufferedWriter(file.toPath())) {
      new Yaml(options).dump(values, out);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
