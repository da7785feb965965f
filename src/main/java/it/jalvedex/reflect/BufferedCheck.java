/*
 * Per-player packet checks that keep a buffer and a violation level in a PersonalCheckOptions
 * wrapped around shared CheckOptions. handle runs checkPacket only for enabled checks on players
 * who don't ignore checks. Subclasses call flagOnce or addBuffer to fill the buffer up to its
 * maximum, and reaching it runs handleViolation, which raises the level, flags the player, scales
 * the buffer and punishes at the maximum level. decayBuffer drains the buffer, and most branches
 * also depend on the shared static counter and a long key passed in each args array.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.abstraction.Check;
import it.jalvedex.lpx.api.check.enums.CheckType;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.check.options.PersonalCheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;

import org.bukkit.configuration.file.FileConfiguration;

public abstract class BufferedCheck implements Check {
   /**
    * Static, so shared by every instance; several methods take their usual path only while it
    * reads zero.
    */
   public static int counter;
   protected final ProtocolPlayer player;
   /**
    * Holds this player's buffer and violation level, while the wrapped CheckOptions supplies
    * limits such as max buffer, decay, multiplier and maxVL.
    */
   protected final PersonalCheckOptions options;
   private static final String pathSeparator = "".intern();

   protected BufferedCheck(ProtocolPlayer player, CheckOptions checkOptions) {
      this.player = player;
      this.options = new PersonalCheckOptions(checkOptions);
      // Because loadOptions runs inside this constructor, overrides see player and options set but
      // subclass fields not yet initialised.
      this.loadOptions();
   }

   /**
    * args is {ProtocolPlayer target, WrappedPacket packet, Long key}, in the order handle builds
    * it.
    */
   protected abstract void checkPacket(Object[] args);

   @Override
   public void loadOptions() {
   }

   @Override
   public void handle(ProtocolPlayer target, WrappedPacket packet) {
      // key handed on to the check implementation
      long key = 0x77d4197ea008L ^ 0x13e2ddccc223L;
      int state = counter;

      boolean enabled;
      checks: {
         enabled = this.options.getCheckOptions().isEnabled();
         if (state != 0) {
            break checks;
         }

         // With counter at zero, a disabled check returns here, and a target whose ignoreChecks is
         // true never reaches checkPacket.
         if (!enabled) {
            return;
         }

         enabled = target.ignoreChecks();
      }

      if (!enabled) {
         this.checkPacket(
               new Object[]{target, packet, key});
      }
   }

   @Override
   public PersonalCheckOptions getOptions() {
      return this.options;
   }

   @Override
   public CheckType getType() {
      return this.options.getCheckOptions().getType();
   }

   private void flagPlayer(Object[] args) {
      // args holds only the FlagInfo array.
      FlagInfo[] infos = (FlagInfo[])args[0];
      // The buffer is scaled before flagging, e.g. buffer 5 with multiplier 0.5 becomes 2.5, so
      // more buffer must build up before the next violation.
      this.options
            .setBuffer(this.options.getBuffer() * this.options.getCheckOptions().getBufferMultiplier());
      this.player.flag(this, infos);
   }

   /**
    * args is {Long key, FlagInfo[] infos}; with a positive key and counter at zero it returns true
    * once the level reaches maxVL, otherwise false.
    */
   protected boolean handleViolation(Object[] args) {
      long key = ((Long)args[0]).longValue();
      FlagInfo[] infos = (FlagInfo[])args[1];
      int state = counter;
      // Every call raises the level and flags the player before the maximum is checked.
      this.options.increaseVl();
      this.flagPlayer(
            new Object[]{infos});
      int current = state;

      int vl;
      int next;
      finish: {
         readPacketState: {
            belowMax: {
               vl = this.options.getVl();
               next = current;
               if (key <= 0L) {
                  break finish;
               }

               if (next != 0) {
                  break readPacketState;
               }

               // With maxVL 10, levels 1 to 9 leave here and return false, and the tenth call
               // reaches the punish step.
               if (vl < this.options.getCheckOptions().getMaxVL()) {
                  break belowMax;
               }

               boolean punish = this.options.getCheckOptions().isPunish();
               if (current != 0) {
                  return punish;
               }

               // Punishment is optional, but the reset and the true result happen either way.
               if (punish) {
                  this.player.punish(this);
               }

               // violation level is reset once the maximum has been reached
               this.options.setVl(0);
               return true;
            }

            vl = 0;
         }

         next = WrappedPacket.l;
      }

      if (key >= 0L) {
         if (next == 0) {
            return (vl & 1) != 0;
         }

         ++current;
         next = current;
      }

      counter = next;
      return (vl & 1) != 0;
   }

   /**
    * Joins the check's config path, pathSeparator and the name in args[0] into a key for the
    * FileConfiguration from getConfig.
    */
   protected String configPath(Object[] args) {
      String name = (String)args[0];
      return this.options.getCheckOptions().getPath() + pathSeparator +
            name;
   }

   /**
    * args is not read; the configuration comes from the shared CheckOptions.
    */
   protected FileConfiguration getConfig(Object[] args) {
      return this.options.getCheckOptions().getConfig();
   }

   /**
    * Adds exactly 1.0 to the buffer; args is {Long key, FlagInfo[] infos}, and the key is altered
    * before being passed on.
    */
   protected boolean flagOnce(Object[] args) {
      long key = ((Long)args[0]).longValue();
      FlagInfo[] infos = (FlagInfo[])args[1];
      long bufferKey = key ^ 0x647593896612L;
      return this.addBuffer(
            new Object[]{1.0D, bufferKey, infos});
   }

   /**
    * args is {Double amount, Long key, FlagInfo[] infos}.
    */
   protected boolean addBuffer(Object[] args) {
      double amount = ((Double)args[0]).doubleValue();
      long key = ((Long)args[1]).longValue();
      FlagInfo[] infos = (FlagInfo[])args[2];
      long violationKey = key ^ 0x292a79df7dc6L;
      int state = counter;
      // Clamping keeps the buffer at or below the maximum, e.g. max 5, buffer 4.5 and amount 1
      // give 5, which counts as reached, while 3 plus 1 gives 4 and returns false.
      this.options.setBuffer(Math.min(this.options.getCheckOptions().getMaxBuffer(),
            this.options.getBuffer() + amount));
      int current = state;

      int comparison;
      done: {
         belowMax: {
            double buffer = this.options.getBuffer();
            double maxBuffer = this.options.getCheckOptions().getMaxBuffer();
            comparison = buffer > maxBuffer ? 1 : buffer == maxBuffer ? 0 : -1;
            if (current != 0) {
               break done;
            }

            if (comparison < 0) {
               break belowMax;
            }

            // buffer has reached its maximum, count a violation
            this.handleViolation(
                  new Object[]{violationKey, infos});
            // True reports that a violation was recorded, whatever handleViolation itself
            // returned.
            return true;
         }

         comparison = 0;
      }

      int next = current;
      if (key >= 0L) {
         if (next == 0) {
            return (comparison & 1) != 0;
         }

         next = WrappedPacket.l;
      }

      ++next;
      WrappedPacket.l = next;
      return (comparison & 1) != 0;
   }

   /**
    * args is {Long key}; a negative key leaves the buffer unchanged.
    */
   protected void decayBuffer(Object[] args) {
      long key = ((Long)args[0]).longValue();
      int state = counter;

      PersonalCheckOptions personalOptions;
      decay: {
         if (key < 0L) {
            return;
         }

         personalOptions = this.options;
         if (state != 0) {
            break decay;
         }

         // With counter at zero, a buffer at or below zero is left as it is.
         if (!(personalOptions.getBuffer() <= 0.0D)) {
            personalOptions = this.options;
            break decay;
         }

         return;
      }

      // Subtracts bufferDecay and floors at zero, e.g. buffer 0.3 with decay 0.5 becomes 0.
      personalOptions
            .setBuffer(Math.max(0.0D, this.options.getBuffer() - this.options.getCheckOptions().getBufferDecay()));
   }
}
