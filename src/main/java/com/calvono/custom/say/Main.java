/*
 * Bukkit plugin that broadcasts '&'-coloured chat messages and manages the broadcast prefix. On
 * enable, loadConfig copies config values into the string fields, and every command handler builds
 * its replies from those fields. onCommand dispatches on the command name: "say" broadcasts with
 * the prefix, "csay" broadcasts without it, "cs-reload" re-reads the file, and "cs-set" stores a
 * new prefix. Each command needs its own permission or operator status.
 */
package com.calvono.custom.say;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	/**
	 * Broadcast prefix for "say" only, still holding raw '&' codes that are translated at send
	 * time.
	 */
	public String prefix;
	public String cPrefix;
	public String noPerm;
	public String reloaded;
	public String invalidArgs;
	public String newPrefixMsg;
	
	public void onEnable() {
		loadConfig();
		getLogger().info(ChatColor.translateAlternateColorCodes('&',"[&3 Custom Say &f] Enabling... - Say commands can now have color"));
	}
	
	/**
	 * Each getString default applies only when its key is absent, so a missing key still yields a
	 * usable message.
	 */
	public void loadConfig(){
		FileConfiguration config = getConfig();
		
		prefix = config.getString("CustomSay.Prefix", "&d[SERVER] ");
		cPrefix = config.getString("Messages.CsayPrefix", "[&3Custom Say&f] ");
		noPerm = config.getString("Messages.NoPerm", "You are not allowed to use this command");
		reloaded = config.getString("Messages.Reload", "Custom Say has been reloaded");
		invalidArgs = config.getString("Messages.InvalidArguments", "You must type a message");
		newPrefixMsg = config.getString("Messages.PrefixChanged", "Prefix has been changed to ");
		
		// Writes any registered default values into the file on save, so missing keys get filled
		// in on disk.
		config.options().copyDefaults(true);
		saveConfig();
	}
	
	/**
	 * Every path returns true, so Bukkit never prints the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
				
		if (cmd.getName().equalsIgnoreCase("say")) {
			if (!(sender.hasPermission("customsay.say") || sender.isOp())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cPrefix + noPerm));
			}
			else {
				final StringBuilder message = new StringBuilder();

				// Arguments are rejoined with single spaces, e.g. ["Hi","%me","&aall"] becomes "Hi
				// %me &aall".
				if (args.length > 0){
					message.append(args[0]);
					for (int i = 1; i < args.length; i++) {
						message.append(" ").append(args[i]);
					}
					String coloredPrefix = ChatColor.translateAlternateColorCodes('&', prefix);
					// "%me" is swapped for the sender's name before colour translation, so '&'
					// codes inside a name are also translated.
					if (message.toString().contains("%me")){
						String coloredMessage = ChatColor.translateAlternateColorCodes('&', message.toString().replace("%me", sender.getName()));
						Bukkit.broadcastMessage(coloredPrefix + coloredMessage);
					} else {
						String coloredMessage = ChatColor.translateAlternateColorCodes('&', message.toString());
						Bukkit.broadcastMessage(coloredPrefix + coloredMessage);
					}
				}
				else {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cPrefix + invalidArgs));
				}
			}
		}
		if (cmd.getName().equalsIgnoreCase("cs-reload")) {
			if (!(sender.hasPermission("customsay.reload") || sender.isOp())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cPrefix + noPerm));
			}
			else {
				reloadConfig();
				loadConfig();
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cPrefix + reloaded));
			}
		}
		if (cmd.getName().equalsIgnoreCase("cs-set")) {
			if (!(sender.hasPermission("customsay.set") || sender.isOp())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cPrefix + noPerm));
			}
			else {
				final StringBuilder newPrefix = new StringBuilder();
				
				// With no arguments, "cs-set" sends no reply and leaves the prefix unchanged.
				if (args.length > 0){
					newPrefix.append(args[0]);
					for (int i = 1; i < args.length; i++) {
						newPrefix.append(" ").append(args[i]);
					}
					// A trailing space is added so the stored prefix is separated from the message
					// text.
					this.getConfig().set("CustomSay.Prefix", newPrefix.toString() + " ");
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cPrefix + newPrefixMsg + newPrefix));
					// The config must be saved before reloadConfig, which re-reads the file and
					// would otherwise discard the new value; loadConfig then refreshes the prefix
					// field.
					saveConfig();
					reloadConfig();
					loadConfig();
				}
			}
		}
		// Same joining and "%me" handling as "say", but the message is broadcast with no prefix.
		if (cmd.getName().equalsIgnoreCase("csay")) {
			if (!(sender.hasPermission("customsay.say") || sender.isOp())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cPrefix + noPerm));
			}
			else {
				final StringBuilder cmessage = new StringBuilder();

				if (args.length > 0){
					cmessage.append(args[0]);
					for (int i = 1; i < args.length; i++) {
						cmessage.append(" ").append(args[i]);
					}
					if (cmessage.toString().contains("%me")){
						String coloredMessage = ChatColor.translateAlternateColorCodes('&', cmessage.toString().replace("%me", sender.getName()));
						Bukkit.broadcastMessage(coloredMessage);
						return true;
					} else {
						String coloredMessage = ChatColor.translateAlternateColorCodes('&', cmessage.toString());
						Bukkit.broadcastMessage(coloredMessage);
						return true;
					}
				}
				else {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cPrefix + invalidArgs));
				}
			}
		}

		return true;
	}
}
