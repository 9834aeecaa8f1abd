/*
 * Models selectable input entries as an abstract type exposing an id, a label, an original label
 * and an int type, with two immutable value variants. One variant ties an entry to a single input
 * id, the other to an optional list of service ids. Both generate a random UUID as the id at
 * construction. Equality and hashing include that id, so they tell apart entries that otherwise
 * carry identical data.
 */
package app.inputs;

import java.util.List;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;
import app.text.TraitStringBuilder;

public abstract class InputEntry {

   public abstract String getId();

   public abstract String getLabel();

   public abstract String getOriginalLabel();

   public abstract int getType();

   /**
    * Entry bound to one input id; null label, originalLabel or inputId arguments are rejected by
    * the Kotlin parameter checks.
    */
   public static final class InputEntryWithId extends InputEntry {
      public final String id;
      public final int type;
      public final String label;
      public final String originalLabel;
      public final String inputId;

      public InputEntryWithId(int type, String label, String originalLabel, String inputId) {
         // The id is drawn fresh here and never taken from the caller, so two entries built from
         // the same arguments are not equal.
         String uuid = UUID.randomUUID().toString();
         Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
         Intrinsics.checkNotNullParameter(label, "label");
         Intrinsics.checkNotNullParameter(originalLabel, "originalLabel");
         Intrinsics.checkNotNullParameter(inputId, "inputId");
         this.id = uuid;
         this.type = type;
         this.label = label;
         this.originalLabel = originalLabel;
         this.inputId = inputId;
      }

      @Override
      public final String getId() {
         return this.id;
      }

      @Override
      public final String getLabel() {
         return this.label;
      }

      @Override
      public final String getOriginalLabel() {
         return this.originalLabel;
      }

      @Override
      public final int getType() {
         return this.type;
      }

      /**
       * Compares all five fields with id first, so equal entries must share the same generated id.
       */
      @Override
      public final boolean equals(Object other) {
         if(this == other) {
            return true;
         } else if(!(other instanceof InputEntryWithId)) {
            return false;
         } else {
            InputEntryWithId otherEntry = (InputEntryWithId)other;
            if(!Intrinsics.areEqual(this.id, otherEntry.id)) {
               return false;
            } else if(this.type != otherEntry.type) {
               return false;
            } else if(!Intrinsics.areEqual(this.label, otherEntry.label)) {
               return false;
            } else if(!Intrinsics.areEqual(this.originalLabel, otherEntry.originalLabel)) {
               return false;
            } else if(!Intrinsics.areEqual(this.inputId, otherEntry.inputId)) {
               return false;
            } else {
               return true;
            }
         }
      }

      @Override
      public final int hashCode() {
         // Folds the fields in the order equals compares them, multiplying by 31 between steps;
         // inputId is added last without a further multiply.
         int result = this.id.hashCode() * 31;
         int typeHash = Integer.hashCode(this.type);
         result = (typeHash + result) * 31;
         result = TraitStringBuilder.combine(this.label, result, 31);
         result = TraitStringBuilder.combine(this.originalLabel, result, 31);
         return this.inputId.hashCode() + result;
      }

      @Override
      public final String toString() {
         // Prints under the prefix M5 rather than the class name.
         StringBuilder sb = new StringBuilder("M5(id=");
         sb.append(this.id).append(", type=").append(this.type);
         sb.append(", label=").append(this.label);
         sb.append(", originalLabel=").append(this.originalLabel);
         sb.append(", inputId=");
         sb.append(this.inputId).append(")");
         return sb.toString();
      }
   }

   /**
    * Entry carrying an optional list of service ids; a null list is allowed and kept as null.
    */
   public static final class InputEntryWithServices extends InputEntry {
      public final String id;
      public final int type;
      public final String label;
      public final String originalLabel;
      public final List<String> serviceListIds;

      /**
       * Bit 1 of mask selects generating a random id, and bit 16 discards the given list and
       * stores null instead. Otherwise the list is kept as the same reference. Both shorter
       * constructors pass mask 1, so they always get a random id and keep their list argument.
       */
      public InputEntryWithServices(int type, String label, String originalLabel, List list, int mask) {
         String uuid;
         if((mask & 1) != 0) {
            uuid = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
         } else {
            uuid = null;
         }
         // With bit 1 clear the id is null here and this check rejects it, so only masks with bit
         // 1 set construct an entry.
         Intrinsics.checkNotNullParameter(uuid, "id");
         Intrinsics.checkNotNullParameter(label, "label");
         Intrinsics.checkNotNullParameter(originalLabel, "originalLabel");
         List svcIds = (16 & mask) == 0?list:null;
         this.id = uuid;
         this.type = type;
         this.label = label;
         this.originalLabel = originalLabel;
         this.serviceListIds = svcIds;
      }

      public InputEntryWithServices(int type, String label, String originalLabel, List<String> serviceListIds) {
         this(type, label, originalLabel, serviceListIds, 1);
      }

      /**
       * Builds an entry without service ids, leaving serviceListIds null.
       */
      public InputEntryWithServices(int type, String label, String originalLabel) {
         this(type, label, originalLabel, null, 1);
      }

      @Override
      public final String getId() {
         return this.id;
      }

      @Override
      public final String getLabel() {
         return this.label;
      }

      @Override
      public final String getOriginalLabel() {
         return this.originalLabel;
      }

      @Override
      public final int getType() {
         return this.type;
      }

      @Override
      public final boolean equals(Object other) {
         if(this == other) {
            return true;
         } else if(!(other instanceof InputEntryWithServices)) {
            return false;
         } else {
            InputEntryWithServices otherEntry = (InputEntryWithServices)other;
            // Checks the fields in the same order as the other variant and ends with a
            // null-tolerant comparison of the service id lists.
            return !Intrinsics.areEqual(this.id, otherEntry.id)?false:(this.type != otherEntry.type?false:(!Intrinsics.areEqual(this.label, otherEntry.label)?false:(!Intrinsics.areEqual(this.originalLabel, otherEntry.originalLabel)?false:Intrinsics.areEqual(this.serviceListIds, otherEntry.serviceListIds))));
         }
      }

      @Override
      public final int hashCode() {
         int result = this.id.hashCode() * 31;
         result = (Integer.hashCode(this.type) + result) * 31;
         result = TraitStringBuilder.combine(this.label, result, 31);
         result = TraitStringBuilder.combine(this.originalLabel, result, 31);
         List<String> serviceIds = this.serviceListIds;
         int serviceIdsHash;
         // A null list contributes 0, which keeps hashes consistent with equals, since equals
         // treats two null lists as equal.
         if(serviceIds == null) {
            serviceIdsHash = 0;
         } else {
            serviceIdsHash = serviceIds.hashCode();
         }
         result += serviceIdsHash;
         return result;
      }

      @Override
      public final String toString() {
         StringBuilder sb = new StringBuilder("M6(id=");
         sb.append(this.id).append(", type=").append(this.type);
         sb.append(", label=").append(this.label);
         sb.append(", originalLabel=").append(this.originalLabel);
         sb.append(", serviceListIds=");
         sb.append(this.serviceListIds).append(")");
         return sb.toString();
      }
   }
}
