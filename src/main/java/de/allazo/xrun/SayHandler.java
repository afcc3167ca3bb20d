/*
 * Handles the /xr command for an arena-running game. It picks a subcommand by the first argument,
 * ignoring case, and answers the player with a coloured chat message. Player subcommands and
 * moderator or admin subcommands each check a permission node, and join, leave and lobby also
 * check whether the player is in a game. In-memory arena state is changed through the ArenaManager
 * and CheckpointManager singletons, the static Arena.arenaObjects list and the
 * HashValueManager.ArenaSign map. Subcommands that persist data reload xrun.yml from the working
 * directory, set keys under arenas.<name> or lobbyorigin, and save the whole file, so each call
 * sees edits saved by earlier ones.
 */
package de.allazo.xrun;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class SayHandler
  implements CommandExecutor
{
  public SayHandler(Core plugin)
  {
  }

  /**
   * Returns true whenever a reply has been sent, errors included, so Bukkit shows no usage text.
   * It returns false only when the command name is not xr or no subcommand matches, and Bukkit
   * then prints the usage from the plugin description.
   */
  public boolean onCommand(CommandSender iSender, Command iCommand, String szLabel, String[] args)
  {
    // Stays null for the console or a command block; the xr branch needs a player and returns
    // early in that case.
    Player id = null;
    if (iSender instanceof Player) {
      id = (Player)iSender;
    }
    // Checked before the command name, so an empty argument list gets the same reply for any
    // command routed to this executor.
    if (args.length < 1) {
      iSender.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "Not enough Arguments.");
      return true;
    }

    // Every branch inside ends in return true, so falling past the last one means the subcommand
    // was not recognised.
    if (iCommand.getName().equalsIgnoreCase("xr"))
    {
      if (id == null) {
        iSender.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "You need to be a player to run this command.");
        return true;
      }

      if (args[0].equalsIgnoreCase("join")) {
        // The in-game check comes before the permission check, so a player already in a game is
        // told the command can't run now even without the permission.
        if (!ArenaManager.getManager().isPlayerIngame(id))
        {
          if (id.hasPermission("xrun.join")) {
            if (args.length < 2) {
              id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "Please type the Name of an Arena to join.");
              return true;
            }

            // Arena lookup and any capacity handling are left to addPlayers; this branch sends no
            // confirmation of its own.
            ArenaManager.getManager().addPlayers(id, args[1]);

            return true;
          }
          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "You do not have permissions to execute this command.");
          return true;
        }
        id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "You can not run this command now!");
        return true;
      }if (args[0].equalsIgnoreCase("leave")) {
        // Unlike join, leave requires the player to be in a game already, and the typed arena name
        // is passed on as given.
        if (ArenaManager.getManager().isPlayerIngame(id))
        {
          if (id.hasPermission("xrun.leave")) {
            if (args.length < 2) {
              id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "Please type the Name of the Arena to leave.");
              return true;
            }

            ArenaManager.getManager().removePlayer(id, args[1]);

            return true;
          }
          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "You do not have permissions to execute this command.");
          return true;
        }
        id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "You can not run this command now!");
        return true;
      }if (args[0].equalsIgnoreCase("list")) {
        if (id.hasPermission("xrun.list")) {
          FileConfiguration fc = null;
          File fcfile = new File("xrun.yml");
          fc = YamlConfiguration.loadConfiguration(fcfile);

          // With arenas park and tower the message becomes "Arenas : park, tower, " with a
          // trailing separator; without an arenas section it is just "Arenas : ".
          String szMsg = "Arenas : ";
          if (fc.getConfigurationSection("arenas") != null)
          for (String keys : fc.getConfigurationSection("arenas").getKeys(false)) {
            szMsg = szMsg + keys + ", ";
          }
          id.sendMessage(ChatColor.RED + szMsg);

          return true;
        }
        id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "You do not have permissions to execute this command.");
        return true;
      }if (args[0].equalsIgnoreCase("lobby")) {
        if (!ArenaManager.getManager().isPlayerIngame(id))
        {
          if (id.hasPermission("xrun.lobby")) {
            FileConfiguration fc = null;
            File fcfile = new File("xrun.yml");
            fc = YamlConfiguration.loadConfiguration(fcfile);

            // Missing keys read as 0.0, so before setgloballobby has run the player is sent to 0,
            // 0, 0.
            double x = fc.getDouble("lobbyorigin.x");
            double y = fc.getDouble("lobbyorigin.y");
            double z = fc.getDouble("lobbyorigin.z");

            // Only x, y and z are stored, so the point is built in the player's current world and
            // yaw and pitch default to zero.
            Location lobbyorigin = new Location(id.getWorld(), x, y, z);

            id.teleport(lobbyorigin);

            id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.GOLD + "Teleporting..");
            return true;
          }

          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "You do not have permissions to execute this command.");
          return true;
        }

        id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "You can not run this command now!");
        return true;
      }if (args[0].equalsIgnoreCase("stop")) {
        // For stop, kick and start the argument count is checked before the permission, so a
        // caller without permission who omits the name still gets the usage hint.
        if (args.length < 2) {
          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "Please type the Name of an Arena to stop.");
          return true;
        }
        if (id.hasPermission("xrun.mod.stop")) {
          // The success message follows as soon as endArena returns, without checking its outcome.
          ArenaManager.getManager().endArena(args[1]);

          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.GOLD + "You terminated Arena " + args[1] + ".");
          return true;
        }

        id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "You do not have permissions to execute this command.");
        return true;
      }if (args[0].equalsIgnoreCase("kick")) {
        if (args.length < 2) {
          id.sendMessage(ChatColor.RED + "Please type the Name of a Player to kick.");
          return true;
        }
        if (id.hasPermission("xrun.mod.kick")) {
          // The server looks up an online player by the typed name, but the arena lists below are
          // matched against args[1] itself, not against the resolved player's name.
          Player iTarget = Bukkit.getServer().getPlayer(args[1]);

          // remove the target from every arena that lists its name
          boolean found = false;
          // A player listed in several arenas is removed from each. With "kick Steve" and Steve in
          // arenas A and B, removePlayer runs twice and found becomes true.
          for (Arena a : Arena.arenaObjects) {
            if (a.getPlayers().contains(args[1])) {
              ArenaManager.getManager().removePlayer(iTarget, a.getName());
              found = true;
            }
          }
          if (found) {
            id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.GOLD + "You kicked " + args[1] + " from the game.");
            iTarget.sendMessage(ChatColor.RED + "You have been kicked of the game from a moderator.");
          } else {
            id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "Could not find " + args[1] + " in any game.");
          }
          return true;
        }
        id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "You do not have permissions to execute this command.");
        return true;
      }if (args[0].equalsIgnoreCase("start")) {
        if (args.length < 2) {
          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "Please type the Name of an Arena to start.");
          return true;
        }
        if (id.hasPermission("xrun.mod.start")) {
          // Only an arena that is not in game can be forced to start; otherwise the caller gets
          // the busy message.
          if (!ArenaManager.getManager().getArena(args[1]).isInGame())
          {
            ArenaManager.getManager().forceStart(args[1]);

            id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.GOLD + "You started Arena " + args[1] + ".");
            return true;
          }
          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.GOLD + "You can not start an Arena which is busy.");
          return true;
        }

        id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "You do not have permissions to execute this command.");
        return true;
      }if (args[0].equalsIgnoreCase("reload")) {
        if (id.hasPermission("xrun.admin.reload")) {
          // Reloads arenas through the ArenaManager; the sender is told of success as soon as the
          // call returns.
          ArenaManager.getManager().loadArenas();

          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.GOLD + "You reloaded all arenas.");
          return true;
        }
        id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "You do not have permissions to execute this command.");
        return true;
      }if (args[0].equalsIgnoreCase("create")) {
        if (args.length < 2) {
          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "Please type the Name of the Arena you want to create.");
          return true;
        }
        // Both the arena name and the player count are required before the permission is checked.
        if (args.length < 3) {
          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "Please type the Amount of players that can join this Arena.");
          return true;
        }

        if (id.hasPermission("xrun.admin.create")) {
          // Integer.parseInt throws NumberFormatException for a non-numeric count, which leaves
          // onCommand before any reply. The arena is created in the caller's current world.
          ArenaManager.getManager().createArena(args[1], Integer.parseInt(args[2]), id.getWorld());

          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.GOLD + "You successfully created Arena " + args[1] + ".");
          return true;
        }
        id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "You do not have permissions to execute this command.");
        return true;
      }if (args[0].equalsIgnoreCase("setjoinposition")) {
        if (args.length < 2) {
          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "Please type the Name of an Arena.");
          return true;
        }
        if (id.hasPermission("xrun.admin.setjoinposition")) {
          // The arena object in memory is updated first, then the same position is written to
          // xrun.yml so it outlasts a restart.
          ArenaManager.getManager().getArena(args[1]).setJoinLocation(id.getLocation());

          FileConfiguration fc = null;
          File fcfile = new File("xrun.yml");
          fc = YamlConfiguration.loadConfiguration(fcfile);

          // For "/xr setjoinposition park" at 10.5, 64, -3.2 this writes arenas.park.joinX = 10.5,
          // joinY = 64.0 and joinZ = -3.2. World, yaw and pitch are not written.
          String path = "arenas." + args[1] + ".";
          fc.set(path + "joinX", id.getLocation().getX());
          fc.set(path + "joinY", id.getLocation().getY());
          fc.set(path + "joinZ", id.getLocation().getZ());
          try {
            fc.save(fcfile);
          } catch (IOException e) {
            // A failed save is only printed to the console; the player still receives the success
            // message.
            e.printStackTrace();
          }

          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.GOLD + "You successfully set the Join Position for Arena " + args[1] + ".");
          return true;
        }

        id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "You do not have permissions to execute this command.");
        return true;
      }if (args[0].equalsIgnoreCase("setstartposition")) {
        if (args.length < 2) {
          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "Please type the Name of an Arena.");
          return true;
        }

        if (id.hasPermission("xrun.admin.setstartposition")) {
          ArenaManager.getManager().getArena(args[1]).setStartLocation(id.getLocation());

          FileConfiguration fc = null;
          File fcfile = new File("xrun.yml");
          fc = YamlConfiguration.loadConfiguration(fcfile);

          // Same layout as the join position, using the keys startX, startY and startZ under the
          // arena's path.
          String path = "arenas." + args[1] + ".";
          fc.set(path + "startX", id.getLocation().getX());
          fc.set(path + "startY", id.getLocation().getY());
          fc.set(path + "startZ", id.getLocation().getZ());
          try {
            fc.save(fcfile);
          } catch (IOException e) {
            e.printStackTrace();
          }

          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.GOLD + "You successfully set the Start Position for Arena " + args[1] + ".");
          return true;
        }

        id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "You do not have permissions to execute this command.");
        return true;
      }if (args[0].equalsIgnoreCase("setfinishposition")) {
        if (args.length < 2) {
          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "Please type the Name of an Arena.");
          return true;
        }
        if (id.hasPermission("xrun.admin.setfinishposition")) {
          ArenaManager.getManager().getArena(args[1]).setFinishLocation(id.getLocation());

          FileConfiguration fc = null;
          File fcfile = new File("xrun.yml");
          fc = YamlConfiguration.loadConfiguration(fcfile);

          // The finish keys follow the same pattern: arenas.<name>.finishX, finishY and finishZ.
          String path = "arenas." + args[1] + ".";
          fc.set(path + "finishX", id.getLocation().getX());
          fc.set(path + "finishY", id.getLocation().getY());
          fc.set(path + "finishZ", id.getLocation().getZ());
          try {
            fc.save(fcfile);
          } catch (IOException e) {
            e.printStackTrace();
          }

          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.GOLD + "You successfully set the Finish Position for Arena " + args[1] + ".");
          return true;
        }

        id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "You do not have permissions to execute this command.");
        return true;
      }if (args[0].equalsIgnoreCase("setcheckpoint")) {
        if (args.length < 2) {
          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "Please type the Name of an Arena.");
          return true;
        }

        if (args.length < 3) {
          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "Please type the Name of the Checkpoint.");
          return true;
        }

        if (id.hasPermission("xrun.admin.setcheckposition")) {
          // The arena name, checkpoint name, location and world go to CheckpointManager. The node
          // checked above is xrun.admin.setcheckposition.
          CheckpointManager.getManager().addCheckpoint(args[1], args[2], id.getLocation(), id.getWorld());

          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.GOLD + "You successfully created a checkpoint.");
          return true;
        }
        id.sendMessage(ChatColor.RED + "You do not have permissions to execute this command.");
        return true;
      }if (args[0].equalsIgnoreCase("setgloballobby")) {
        if (id.hasPermission("xrun.admin.setgloballobby")) {
          FileConfiguration fc = null;
          File fcfile = new File("xrun.yml");
          fc = YamlConfiguration.loadConfiguration(fcfile);

          // These are the keys the lobby subcommand reads. No world is saved, so lobby rebuilds
          // the point in whichever world the teleported player is in.
          fc.set("lobbyorigin.x", id.getLocation().getX());
          fc.set("lobbyorigin.y", id.getLocation().getY());
          fc.set("lobbyorigin.z", id.getLocation().getZ());

          try {
            fc.save(fcfile);
          } catch (IOException e) {
            // On a failed save the player gets this error and then, since the branch continues,
            // the success message as well.
            id.sendMessage(ChatColor.RED + "Could not save into file.");
            e.printStackTrace();
          }

          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.GOLD + "Position for Global Lobby set.");
          return true;
        }
        id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "You do not have permissions to execute this command.");
        return true;
      }if (args[0].equalsIgnoreCase("setsign")) {
        if (args.length < 2) {
          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "Please type the Name of an Arena.");
          return true;
        }
        if (id.hasPermission("xrun.admin.setsign")) {
          // Records, keyed by this player, which arena their next placed sign belongs to; the
          // reply asks them to place it now.
          HashValueManager.ArenaSign.put(id, args[1]);
          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "Now place the Sign for the Arena " + args[1] + ".");
          return true;
        }

        id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "You do not have permissions to execute this command.");
        return true;
      }if (args[0].equalsIgnoreCase("setmaxplayers")) {
        if (args.length < 2) {
          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "Please type the Name of an Arena.");
          return true;
        }
        if (args.length < 3) {
          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "Please type the Amount of players that can join this Arena.");
          return true;
        }
        if (id.hasPermission("xrun.admin.setmaxplayers")) {
          // args[2] is parsed twice, once for the arena in memory and once for the file. A
          // non-numeric value throws at this first parse, before either is changed.
          ArenaManager.getManager().getArena(args[1]).setMaxPlayers(Integer.parseInt(args[2]));

          FileConfiguration fc = null;
          File fcfile = new File("xrun.yml");
          fc = YamlConfiguration.loadConfiguration(fcfile);

          String path = "arenas." + args[1] + ".";
          // Stored as an integer under arenas.<name>.maxPlayers next to the arena's position keys.
          fc.set(path + "maxPlayers", Integer.parseInt(args[2]));
          try {
            fc.save(fcfile);
          } catch (IOException e) {
            e.printStackTrace();
          }

          id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.GOLD + "You successfully set the maximum Amount of players for Arena " + args[1] + ".");
          return true;
        }
        id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "You do not have permissions to execute this command.");
        return true;
      }
    }return false;
  }
}
