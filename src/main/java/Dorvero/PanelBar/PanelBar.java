/*
 * Holds the whole setup of a panel bar: fonts, geometry, colors, images, script file names, and a
 * group collection where each group holds items. It turns that setup into body markup, a style
 * sheet, script text and event snippets by passing itself to PanelBarGenerator. Each public
 * Generate method first runs checkLicense, which may append a group. It then picks a browser code,
 * from detectBrowser or from the caller's value, and writes into a fresh ScriptWriter whose text
 * it returns. LoadState and SaveState check or write a leading signature int and then delegate to
 * readFrom and writeTo. Those two must walk the fields in exactly the same order through StateIO,
 * with readFrom filling in defaults for fields that older builds never stored.
 */
package Dorvero.PanelBar;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Most setters store the value as given. Eight setters range-check their input and throw on a bad
 * value: the two border sizes, generatedPrefix, expand mode, effect, icon position, scroll mode
 * and doc type. Getters for fonts and groups return the held objects themselves, so callers edit
 * them in place.
 */
public class PanelBar {
    
    /**
     * Any caller object. When it is a String, setUserData compares it with a looked-up text to
     * decide userDataFlag.
     */
    private Object userData;
    /**
     * Replaced in content, not identity, by readFrom, which clears and refills it. checkLicense
     * may append one group to it at generation time.
     */
    private Groups groups = new Groups();
    private Font buttonFont = new Font(1);
    private Font itemFont = new Font(2);
    private Font itemHoverFont = new Font(3);
    private int left = 0;
    private int top = 0;
    private int zIndex = 0;
    /**
     * Default width 125. readFrom overwrites it for every accepted build, because it is stored in
     * all of them.
     */
    private int width = 125;
    /**
     * Also the reference height that getButtonPadding compares buttonHeight against.
     */
    private int sectionHeight = 32;
    private int itemSpacing = 10;
    private int iconWidth = 32;
    private int iconHeight = 32;
    private String position = "relative";
    /**
     * A string key, not an index. getSelectedGroupIndex looks it up through groups.indexOf and
     * falls back to 0 when no group matches.
     */
    private String groupSelected = "0";
    private String outerHighlightColor = "#ffffff";
    private String outerShadowColor = "#808080";
    private String innerHighlightColor = "#d4d0c8";
    private String innerShadowColor = "#404040";
    private String backgroundColor = "#808080";
    private String backgroundImage;
    private String buttonBackgroundImage;
    private String buttonOuterHighlightColor = "#d4d0c8";
    private String buttonOuterShadowColor = "#404040";
    private String buttonInnerHighlightColor = "#ffffff";
    private String buttonInnerShadowColor = "#808080";
    private String buttonColor = "#d4d0c8";
    private String clearPixelImage;
    private String loadingText = "Loading PanelBar...";
    private String userAgent;
    /**
     * setBorderSize limits this to 0..2. readFrom sets it to 2 for data from builds before 46.
     */
    private int borderSize = 2;
    private int buttonBorderSize = 2;
    private boolean autoSizeToFrame = false;
    /**
     * Only stored from build 49 on. Older data is reset to this same default of 300.
     */
    private int height = 300;
    /**
     * 0 means the button has no height of its own; getButtonPadding then returns 0.
     */
    private int buttonHeight = 0;
    private String scrollUpEnabledImage;
    private String scrollUpDisabledImage;
    private String scrollUpActiveImage;
    private String scrollDownEnabledImage;
    private String scrollDownDisabledImage;
    private String scrollDownActiveImage;
    /**
     * Stored as a raw int and never validated, either by its setter or by readFrom.
     */
    private int behaviorFlags = BehaviorConstants.None;
    /**
     * setGeneratedPrefix rejects empty or whitespace-containing values, but readFrom stores
     * whatever string the stream holds.
     */
    private String generatedPrefix = "cspb";
    /**
     * setExpandMode allows 0..2. readFrom takes any int for builds 68 and up.
     */
    private int expandMode = ExpandModeConstants.SingleGroupCalculatedHeight;
    private int effect = EffectConstants.Slide;
    private int iconPosition = IconPositionConstants.Above;
    private boolean followYScroll = false;
    private int groupSpacing = 0;
    private String groupSpacingColor;
    private String selectedButtonBackgroundImage;
    private Font buttonHoverFont = new Font(4);
    /**
     * setScrollMode allows 0..2. Data from builds before 82 gets 0.
     */
    private int scrollMode = 0;
    /**
     * setDocType allows 0..4. Data from builds before 83 gets DocTypeConstants.None.
     */
    private int docType = DocTypeConstants.None;
    /**
     * Has a getter and setter but is neither written by writeTo nor read by readFrom, so it does
     * not survive a save and load.
     */
    private boolean insertHandlers = false;
    /**
     * Private with no accessor here; only readFrom and writeTo touch it.
     */
    private boolean includeScript = false;
    private int serverEvents = 0;
    /**
     * Empty string, not null, by default. readFrom also resets it to empty for builds before 87.
     */
    private String dataSourceID = "";
    private String localImagePath;
    private String serverImagePath;
    private String localURLPath;
    private String localCompilePath;
    private String serverIncludePath;
    /**
     * Each script file name below has a default that readFrom restores when the stream's build
     * predates that field.
     */
    private String loaderFile = "loader.js";
    private String snippetsFile = "snippets.txt";
    private String ie5DHTMLFile = "ie5.js";
    private String ie6DHTMLFile = "ie6.js";
    private String ie7DHTMLFile = "ie7.js";
    private String nn4DHTMLFile = "nn4.js";
    private String nn6DHTMLFile = "nn6.js";
    private String moz1DHTMLFile = "moz1.js";
    private String op7DHTMLFile = "op7.js";
    private String op8DHTMLFile = "op8.js";
    private String op9DHTMLFile = "op9.js";
    private String fallbackFile = "fallback.js";
    /**
     * Starts false, and checkLicense forces it back to false whenever it is true. getAbout and the
     * isLicensed getter read it.
     */
    private boolean licensed = false;
    /**
     * Set only by checkUserData and never cleared by this class.
     */
    private boolean userDataFlag = false;    
    
    // Fields missing from older builds of the state format are skipped or reset to their defaults.
    private boolean readFrom(InputStream in) throws Exception {
        // Filled in by readHeader. Only the format value and the build number steer the parsing
        // below; the major and minor values are read but not used here.
        IntRef nFormat = new IntRef(0);
        IntRef nMajor = new IntRef(0);
        IntRef nMinor = new IntRef(0);
        IntRef nBuild = new IntRef(0);
        if (!StateIO.readHeader(in, nFormat, nMajor, nMinor, nBuild)) {
            return false;
        }
        // Exactly four format values are accepted. Any other value fails the load before a single
        // field of this object changes.
        if (nFormat.value != 315264076 && nFormat.value != 315526220 && nFormat.value != 316050508
                && nFormat.value != 316378188) {
            return false;
        }
        // From here on, every field is read in the same order writeTo writes it. A failed read
        // returns false at once, so fields read before the failure keep their new values.
        if (!buttonFont.readFrom(in)) {
            return false;
        }
        if (!itemFont.readFrom(in)) {
            return false;
        }
        if (!itemHoverFont.readFrom(in)) {
            return false;
        }
        // Shared status holder for every StateIO read. Each call reports through it, and 0 is
        // treated as failure before the next read starts.
        IntRef nStatus = new IntRef(0);
        left = StateIO.readInt(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        top = StateIO.readInt(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        zIndex = StateIO.readInt(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        width = StateIO.readInt(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        sectionHeight = StateIO.readInt(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        // Builds before 49 stored one extra int here. It is read and dropped so that itemSpacing
        // lines up with the right bytes.
        if (nBuild.value < 49) {
            StateIO.readInt(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
        }
        itemSpacing = StateIO.readInt(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        iconWidth = StateIO.readInt(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        iconHeight = StateIO.readInt(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        // Strings come back exactly as stored, so a null written by writeString for an unset image
        // field is expected here too.
        position = StateIO.readString(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        groupSelected = StateIO.readString(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        outerHighlightColor = StateIO.readString(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        outerShadowColor = StateIO.readString(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        innerHighlightColor = StateIO.readString(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        innerShadowColor = StateIO.readString(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        backgroundColor = StateIO.readString(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        backgroundImage = StateIO.readString(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        buttonBackgroundImage = StateIO.readString(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        buttonOuterHighlightColor = StateIO.readString(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        buttonOuterShadowColor = StateIO.readString(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        buttonInnerHighlightColor = StateIO.readString(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        buttonInnerShadowColor = StateIO.readString(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        buttonColor = StateIO.readString(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        clearPixelImage = StateIO.readString(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        loadingText = StateIO.readString(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        // Builds before 49 also stored one extra string after loadingText, which is read and
        // dropped.
        if (nBuild.value < 49) {
            StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
        }
        // The count is used as read. A zero or negative value runs the loop no times and leaves
        // the collection empty.
        int nGroupCount = StateIO.readInt(in, nStatus);
        if (nStatus.value == 0) {
            return false;
        }
        // Clearing happens before any group is read, so a failure partway through leaves only the
        // groups read so far.
        groups.Clear();
        for (int i = 0; i < nGroupCount; i++) {
            // Each group is added to the collection before its bytes are read. A group whose
            // readFrom fails is therefore already in the collection.
            Group group = groups.Add();
            if (group == null) {
                return false;
            }
            // The items collection is fetched before the group's own readFrom. Items are read
            // after the group's fields, in the same nesting writeTo uses.
            Items items = group.getItems();
            if (!group.readFrom(in)) {
                return false;
            }
            // The per-group item count follows the group's own data and precedes its items, as in
            // writeTo.
            int nItemCount = StateIO.readInt(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            for (int j = 0; j < nItemCount; j++) {
                Item item = items.Add();
                if (item == null) {
                    return false;
                }
                if (!item.readFrom(in)) {
                    return false;
                }
            }
        }
        // Border sizes exist only from build 46 on. Older data gets 2 for both, the same as the
        // field defaults.
        if (nBuild.value < 46) {
            borderSize = 2;
            buttonBorderSize = 2;
        } else {
            borderSize = StateIO.readInt(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            buttonBorderSize = StateIO.readInt(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
        }
        // Build 49 is the boundary for these fields. A build-48 stream has already dropped the
        // extra int and string above and takes these defaults. A build-49 stream drops neither and
        // reads all nine fields.
        if (nBuild.value < 49) {
            autoSizeToFrame = false;
            height = 300;
            buttonHeight = 0;
            scrollUpEnabledImage = null;
            scrollUpDisabledImage = null;
            scrollUpActiveImage = null;
            scrollDownEnabledImage = null;
            scrollDownDisabledImage = null;
            scrollDownActiveImage = null;
        } else {
            autoSizeToFrame = StateIO.readBoolean(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            height = StateIO.readInt(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            buttonHeight = StateIO.readInt(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            scrollUpEnabledImage = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            scrollUpDisabledImage = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            scrollUpActiveImage = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            scrollDownEnabledImage = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            scrollDownDisabledImage = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            scrollDownActiveImage = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
        }
        // Resets the path and file-name fields stored from build 52 on. moz1, ie7 and the op files
        // have their own later checks and are not reset here.
        if (nBuild.value < 52) {
            localImagePath = null;
            serverImagePath = null;
            localCompilePath = null;
            serverIncludePath = null;
            loaderFile = "loader.js";
            snippetsFile = "snippets.txt";
            ie5DHTMLFile = "ie5.js";
            ie6DHTMLFile = "ie6.js";
            nn4DHTMLFile = "nn4.js";
            nn6DHTMLFile = "nn6.js";
            fallbackFile = "fallback.js";
        } else {
            localImagePath = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            serverImagePath = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            localCompilePath = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            serverIncludePath = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            loaderFile = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            snippetsFile = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            // Streams from builds 52 to 82 hold one extra string between snippetsFile and
            // ie5DHTMLFile. It is read and discarded.
            if (nBuild.value < 83) {
                StateIO.readString(in, nStatus);
                if (nStatus.value == 0) {
                    return false;
                }
            }
            ie5DHTMLFile = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            ie6DHTMLFile = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            nn4DHTMLFile = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            nn6DHTMLFile = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            fallbackFile = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
        }
        // behaviorFlags is stored from build 55 on.
        if (nBuild.value < 55) {
            behaviorFlags = BehaviorConstants.None;
        } else {
            behaviorFlags = StateIO.readInt(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
        }
        // moz1DHTMLFile is stored from build 58, after behaviorFlags, not next to the other file
        // names.
        if (nBuild.value < 58) {
            moz1DHTMLFile = "moz1.js";
        } else {
            moz1DHTMLFile = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
        }
        // includeScript and serverEvents start at build 64.
        if (nBuild.value < 64) {
            includeScript = false;
            serverEvents = 0;
        } else {
            includeScript = StateIO.readBoolean(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            // Builds 64 to 84 stored one boolean between includeScript and serverEvents. It is
            // read and dropped.
            if (nBuild.value < 85) {
                StateIO.readBoolean(in, nStatus);
                if (nStatus.value == 0) {
                    return false;
                }
            }
            serverEvents = StateIO.readInt(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
        }
        // The prefix is read as stored, with none of the checks setGeneratedPrefix applies.
        if (nBuild.value < 65) {
            generatedPrefix = "cspb";
        } else {
            generatedPrefix = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
        }
        // expandMode is taken as read, even outside the 0..2 range its setter enforces.
        if (nBuild.value < 68) {
            expandMode = ExpandModeConstants.SingleGroupCalculatedHeight;
        } else {
            expandMode = StateIO.readInt(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
        }
        // localURLPath is stored from build 70 on; older data leaves it null.
        if (nBuild.value < 70) {
            localURLPath = null;
        } else {
            localURLPath = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
        }
        // Before build 71 there is no stored hover font. buttonHoverFont copies buttonFont, which
        // at this point already holds the value just read from the stream.
        if (nBuild.value < 71) {
            effect = EffectConstants.Slide;
            iconPosition = IconPositionConstants.Above;
            followYScroll = false;
            groupSpacing = 0;
            groupSpacingColor = null;
            selectedButtonBackgroundImage = null;
            buttonHoverFont.copyFrom(buttonFont);
        } else {
            // effect and iconPosition are taken as read, without the range checks their setters
            // apply.
            effect = StateIO.readInt(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            iconPosition = StateIO.readInt(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            followYScroll = StateIO.readBoolean(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            groupSpacing = StateIO.readInt(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            groupSpacingColor = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            selectedButtonBackgroundImage = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            if (!buttonHoverFont.readFrom(in)) {
                return false;
            }
        }
        // scrollMode is read from build 82 on without a range check.
        if (nBuild.value < 82) {
            scrollMode = 0;
        } else {
            scrollMode = StateIO.readInt(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
        }
        // docType is read from build 83 on without a range check.
        if (nBuild.value < 83) {
            docType = DocTypeConstants.None;
        } else {
            docType = StateIO.readInt(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
        }
        // op7 and op8 file names start at build 85, the same build that drops the extra boolean
        // read above.
        if (nBuild.value < 85) {
            op7DHTMLFile = "op7.js";
            op8DHTMLFile = "op8.js";
        } else {
            op7DHTMLFile = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            op8DHTMLFile = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
        }
        // dataSourceID falls back to an empty string, matching its field default.
        if (nBuild.value < 87) {
            dataSourceID = "";
        } else {
            dataSourceID = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
        }
        // op9 is stored before ie7 in the stream, the reverse of the field declarations.
        if (nBuild.value < 91) {
            op9DHTMLFile = "op9.js";
            ie7DHTMLFile = "ie7.js";
        } else {
            op9DHTMLFile = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
            ie7DHTMLFile = StateIO.readString(in, nStatus);
            if (nStatus.value == 0) {
                return false;
            }
        }
        // Success means every field for the stream's build was read. Any bytes after the last
        // field are left unread in the stream.
        return true;
    }
    
    /**
     * Writes one fixed layout with no discarded slots, in the order readFrom follows for the
     * highest builds. The header format value is the last one readFrom accepts. A new field must
     * be added both here and behind a new build check in readFrom, at the matching position.
     */
    private boolean writeTo(OutputStream out) throws Exception {
        int nGroupCount;
        int i;
        int j;
        int nItemCount;
        if (!StateIO.writeHeader(out, 316378188, (short) (4), (short) (0))) {
            return false;
        }
        // Fonts go first and delegate to Font.writeTo, mirroring the three Font.readFrom calls at
        // the start of readFrom.
        if (!buttonFont.writeTo(out)) {
            return false;
        }
        if (!itemFont.writeTo(out)) {
            return false;
        }
        if (!itemHoverFont.writeTo(out)) {
            return false;
        }
        if (!StateIO.writeInt(out, left)) {
            return false;
        }
        if (!StateIO.writeInt(out, top)) {
            return false;
        }
        if (!StateIO.writeInt(out, zIndex)) {
            return false;
        }
        if (!StateIO.writeInt(out, width)) {
            return false;
        }
        if (!StateIO.writeInt(out, sectionHeight)) {
            return false;
        }
        // No slot is written between sectionHeight and itemSpacing. readFrom skips its extra int
        // only for builds before 49.
        if (!StateIO.writeInt(out, itemSpacing)) {
            return false;
        }
        if (!StateIO.writeInt(out, iconWidth)) {
            return false;
        }
        if (!StateIO.writeInt(out, iconHeight)) {
            return false;
        }
        if (!StateIO.writeString(out, position)) {
            return false;
        }
        if (!StateIO.writeString(out, groupSelected)) {
            return false;
        }
        if (!StateIO.writeString(out, outerHighlightColor)) {
            return false;
        }
        if (!StateIO.writeString(out, outerShadowColor)) {
            return false;
        }
        if (!StateIO.writeString(out, innerHighlightColor)) {
            return false;
        }
        if (!StateIO.writeString(out, innerShadowColor)) {
            return false;
        }
        if (!StateIO.writeString(out, backgroundColor)) {
            return false;
        }
        if (!StateIO.writeString(out, backgroundImage)) {
            return false;
        }
        if (!StateIO.writeString(out, buttonBackgroundImage)) {
            return false;
        }
        if (!StateIO.writeString(out, buttonOuterHighlightColor)) {
            return false;
        }
        if (!StateIO.writeString(out, buttonOuterShadowColor)) {
            return false;
        }
        if (!StateIO.writeString(out, buttonInnerHighlightColor)) {
            return false;
        }
        if (!StateIO.writeString(out, buttonInnerShadowColor)) {
            return false;
        }
        if (!StateIO.writeString(out, buttonColor)) {
            return false;
        }
        if (!StateIO.writeString(out, clearPixelImage)) {
            return false;
        }
        if (!StateIO.writeString(out, loadingText)) {
            return false;
        }
        nGroupCount = groups.getCount();
        // The placeholder group appended at generation time is not saved.
        if (nGroupCount > 0 && groups.getItem(nGroupCount - 1).isPlaceholder()) {
            nGroupCount--;
        }
        // This count may be one less than groups.getCount(), so a reload never brings the appended
        // group back from the file.
        if (!StateIO.writeInt(out, nGroupCount)) {
            return false;
        }
        for (i = 0; i < nGroupCount; i++) {
            Group group = groups.getItem(i);
            if (!group.writeTo(out)) {
                return false;
            }
            // For each group, its own data comes first, then its item count, then each item. This
            // is the nesting readFrom rebuilds.
            Items items = group.getItems();
            nItemCount = items.getCount();
            if (!StateIO.writeInt(out, nItemCount)) {
                return false;
            }
            for (j = 0; j < nItemCount; j++) {
                Item item = items.getItem(j);
                if (!item.writeTo(out)) {
                    return false;
                }
            }
        }
        // Everything from here on follows the build-gated order in readFrom: border sizes, the
        // build-49 fields, paths and files, then the later additions.
        if (!StateIO.writeInt(out, borderSize)) {
            return false;
        }
        if (!StateIO.writeInt(out, buttonBorderSize)) {
            return false;
        }
        if (!StateIO.writeBoolean(out, autoSizeToFrame)) {
            return false;
        }
        if (!StateIO.writeInt(out, height)) {
            return false;
        }
        if (!StateIO.writeInt(out, buttonHeight)) {
            return false;
        }
        if (!StateIO.writeString(out, scrollUpEnabledImage)) {
            return false;
        }
        if (!StateIO.writeString(out, scrollUpDisabledImage)) {
            return false;
        }
        if (!StateIO.writeString(out, scrollUpActiveImage)) {
            return false;
        }
        if (!StateIO.writeString(out, scrollDownEnabledImage)) {
            return false;
        }
        if (!StateIO.writeString(out, scrollDownDisabledImage)) {
            return false;
        }
        if (!StateIO.writeString(out, scrollDownActiveImage)) {
            return false;
        }
        if (!StateIO.writeString(out, localImagePath)) {
            return false;
        }
        if (!StateIO.writeString(out, serverImagePath)) {
            return false;
        }
        if (!StateIO.writeString(out, localCompilePath)) {
            return false;
        }
        if (!StateIO.writeString(out, serverIncludePath)) {
            return false;
        }
        // No string is written between snippetsFile and ie5DHTMLFile. readFrom expects the extra
        // one only for builds before 83.
        if (!StateIO.writeString(out, loaderFile)) {
            return false;
        }
        if (!StateIO.writeString(out, snippetsFile)) {
            return false;
        }
        if (!StateIO.writeString(out, ie5DHTMLFile)) {
            return false;
        }
        if (!StateIO.writeString(out, ie6DHTMLFile)) {
            return false;
        }
        if (!StateIO.writeString(out, nn4DHTMLFile)) {
            return false;
        }
        if (!StateIO.writeString(out, nn6DHTMLFile)) {
            return false;
        }
        if (!StateIO.writeString(out, fallbackFile)) {
            return false;
        }
        if (!StateIO.writeInt(out, behaviorFlags)) {
            return false;
        }
        if (!StateIO.writeString(out, moz1DHTMLFile)) {
            return false;
        }
        // No boolean is written between includeScript and serverEvents. readFrom reads one there
        // only for builds before 85.
        if (!StateIO.writeBoolean(out, includeScript)) {
            return false;
        }
        if (!StateIO.writeInt(out, serverEvents)) {
            return false;
        }
        if (!StateIO.writeString(out, generatedPrefix)) {
            return false;
        }
        if (!StateIO.writeInt(out, expandMode)) {
            return false;
        }
        if (!StateIO.writeString(out, localURLPath)) {
            return false;
        }
        if (!StateIO.writeInt(out, effect)) {
            return false;
        }
        if (!StateIO.writeInt(out, iconPosition)) {
            return false;
        }
        if (!StateIO.writeBoolean(out, followYScroll)) {
            return false;
        }
        if (!StateIO.writeInt(out, groupSpacing)) {
            return false;
        }
        if (!StateIO.writeString(out, groupSpacingColor)) {
            return false;
        }
        if (!StateIO.writeString(out, selectedButtonBackgroundImage)) {
            return false;
        }
        // buttonHoverFont sits after selectedButtonBackgroundImage, where readFrom reads it for
        // builds 71 and up.
        if (!buttonHoverFont.writeTo(out)) {
            return false;
        }
        if (!StateIO.writeInt(out, scrollMode)) {
            return false;
        }
        if (!StateIO.writeInt(out, docType)) {
            return false;
        }
        if (!StateIO.writeString(out, op7DHTMLFile)) {
            return false;
        }
        if (!StateIO.writeString(out, op8DHTMLFile)) {
            return false;
        }
        if (!StateIO.writeString(out, dataSourceID)) {
            return false;
        }
        // op9 before ie7, matching the last block of readFrom.
        if (!StateIO.writeString(out, op9DHTMLFile)) {
            return false;
        }
        if (!StateIO.writeString(out, ie7DHTMLFile)) {
            return false;
        }
        return true;
    }
    
    /**
     * Runs at the start of every Generate method and also resets licensed to false. It appends one
     * group holding one item, with captions and a URL from StateIO.lookupText, unless the
     * collection is non-empty and its last group reports isPlaceholder.
     */
    private void checkLicense() {
        if (licensed) {
            licensed = false;
        }
        if (!licensed) {
            try {
                // Checking only the last group keeps repeated Generate calls from stacking copies,
                // as long as nothing is added after it.
                if (groups.getCount() == 0 || !groups.getItem(groups.getCount() - 1).isPlaceholder()) {
                    // The group and item are added before initialize and the setters run. If a
                    // later step throws, the catch swallows it and a partly set group stays in the
                    // collection.
                    Group group = groups.Add();
                    group.initialize();
                    group.setCaption(StateIO.lookupText("Fwbmvbujpo!Wfstjpo"));
                    Item item = group.getItems().Add();
                    item.initialize();
                    item.setCaption(StateIO.lookupText("xxx/dpbmftzt/dpn"));
                    item.setURL(StateIO.lookupText("iuuq;00xxx/dpbmftzt/dpn"));
                }
            } catch (Exception e) {
            }
        } else if (groups.getCount() == 0) {
            try {
                groups.Add().initialize();
                buttonColor = backgroundColor;
                buttonInnerHighlightColor = backgroundColor;
                buttonInnerShadowColor = backgroundColor;
                buttonOuterHighlightColor = backgroundColor;
                buttonOuterShadowColor = backgroundColor;
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Sets userDataFlag only when userData is a String equal to a looked-up text. Nothing here
     * ever clears the flag, so a later non-matching value leaves it true.
     */
    private void checkUserData() {
        if (userData instanceof String) {
            String v = StateIO.lookupText("IjefCsboejoh");
            if (userData.toString().equals(v)) {
                userDataFlag = true;
            }
        }
    }
    
    // Maps the user agent to a browser code; nType keeps its value when nothing matches.
    private void detectBrowser(IntRef nType) {
        // Holds the index of each marker substring in userAgent, or -1 when the marker is absent.
        int nOpera9Slash;
        int nOpera9Space;
        int nOpera8Slash;
        int nOpera8Space;
        int nOpera7Slash;
        int nOpera7Space;
        int nOpera;
        int nWebTV;
        int nMSIE;
        int nNetscape6;
        int nGecko;
        int nMozilla;
        int nCompatible;
        // A null or empty userAgent returns at once and leaves nType as the caller set it: the
        // requested browser code, or -1 from getDetectedBrowser.
        if (StateIO.isNullOrEmpty(userAgent)) {
            return;
        }
        // All positions are computed up front. The chain below only compares them against -1 or 0,
        // except for the MSIE and Mozilla version characters.
        nOpera9Slash = userAgent.indexOf("Opera/9");
        nOpera9Space = userAgent.indexOf("Opera 9");
        nOpera8Slash = userAgent.indexOf("Opera/8");
        nOpera8Space = userAgent.indexOf("Opera 8");
        nOpera7Slash = userAgent.indexOf("Opera/7");
        nOpera7Space = userAgent.indexOf("Opera 7");
        nOpera = userAgent.indexOf("Opera");
        nWebTV = userAgent.indexOf("WebTV");
        nMSIE = userAgent.indexOf("MSIE");
        nNetscape6 = userAgent.indexOf("Netscape6");
        nGecko = userAgent.indexOf("Gecko");
        nMozilla = userAgent.indexOf("Mozilla");
        nCompatible = userAgent.indexOf("compatible");
        // Opera is tested before MSIE, so a string that contains both maps to an Opera code. An
        // Opera or WebTV string with no version 7, 8 or 9 maps to BasicHTML.
        if (((nOpera9Slash != -1) || (nOpera9Space != -1))) {
            nType.value = GenerateConstants.Op9DHTML;
        } else {
            if (((nOpera8Slash != -1) || (nOpera8Space != -1))) {
                nType.value = GenerateConstants.Op8DHTML;
            } else {
                if (((nOpera7Slash != -1) || (nOpera7Space != -1))) {
                    nType.value = GenerateConstants.Op7DHTML;
                } else {
                    if (((nOpera != -1) || (nWebTV != -1))) {
                        nType.value = GenerateConstants.BasicHTML;
                    } else {
                        // charAt(nMSIE + 5) is the character just after "MSIE ". For example,
                        // "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)" has '6' there and
                        // maps to IE6DHTML. The length test keeps that index inside the string.
                        if (((nMSIE != -1) && (userAgent.length() - nMSIE > 5) && (userAgent.charAt(nMSIE + 5) == '5'))) {
                            nType.value = GenerateConstants.IE5DHTML;
                        } else {
                            if (((nMSIE != -1) && (userAgent.length() - nMSIE > 5) && (userAgent.charAt(nMSIE + 5) == '6'))) {
                                nType.value = GenerateConstants.IE6DHTML;
                            } else {
                                if (((nMSIE != -1) && (userAgent.length() - nMSIE > 5) && (userAgent.charAt(nMSIE + 5) == '7'))) {
                                    nType.value = GenerateConstants.IE7DHTML;
                                } else {
                                    // Netscape6 is tested before Gecko, so a string containing
                                    // both maps to NN6DHTML rather than Moz1DHTML.
                                    if (nNetscape6 != -1) {
                                        // A matching Netscape6 or Gecko marker wins over the
                                        // Mozilla/4 test below. That test is reached only when
                                        // neither marker is present.
                                        nType.value = GenerateConstants.NN6DHTML;
                                    } else {
                                        if (nGecko != -1) {
                                            nType.value = GenerateConstants.Moz1DHTML;
                                        } else {
                                            // NN4 needs the string to start with "Mozilla/"
                                            // (nMozilla == 0), lack "compatible", and have '4' at
                                            // index 8. It then needs a non-'0' digit at index 10
                                            // or a digit of at least '6' at index 11.
                                            // "Mozilla/4.08 [en]" passes on its '8'; "Mozilla/4.05
                                            // [en]" fails; "Mozilla/4.5 [en]" passes on its '5'.
                                            if (((nMozilla == 0) && (nCompatible == -1) && (userAgent.length() - nMozilla > 8) && (userAgent.charAt(nMozilla + 8) == '4') && (userAgent.length() - nMozilla > 11) && ((userAgent.charAt(nMozilla + 10) > '0') || (userAgent.charAt(nMozilla + 11) >= '6')))) {
                                                nType.value = GenerateConstants.NN4DHTML;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Produces one script. Its first document.write call emits the style block, then comes the
     * generated script, then a second document.write emits the body. Escaping is on only while
     * generator output goes inside the string literals, so every setEscaping(true) is paired with
     * a setEscaping(false) before the closing quote is appended.
     */
    private void writeIncludeScript(int nType, ScriptWriter writer) throws Exception {
        writer.append("document.write(\"<style type=\\\"text/css\\\">");
        writer.setEscaping(true);
        PanelBarGenerator.writeStyle(this, writer);
        writer.setEscaping(false);
        writer.append("</style>\");\r\n");
        // The script part is written with escaping off, since it is script text and not the
        // content of a string literal.
        PanelBarGenerator.writeScript(this, nType, writer);
        writer.append("\r\ndocument.write(\"");
        writer.setEscaping(true);
        PanelBarGenerator.writeBody(this, nType, writer);
        writer.setEscaping(false);
        writer.append("\");\r\n");
    }
    
    /**
     * Linear scan of one group's items by string ID. A null group or null ID gives null, items
     * with a null ID never match, and with repeated IDs the first one wins.
     */
    private Item findItemInGroup(Group group, String szID) throws Exception {
        Items items;
        int itemCount;
        int i;
        Item item;
        String szItemID;
        if ((group == null) || (szID == null)) {
            return null;
        }
        items = group.getItems();
        itemCount = items.getCount();
        for (i = 0; i < itemCount; i++) {
            item = items.getItem(i);
            szItemID = item.getID();
            if ((szItemID != null) && szItemID.equals(szID)) {
                return item;
            }
        }
        return null;
    }
    
    /**
     * Returns the given group itself when it holds this exact Item instance. The == comparison
     * means an equal but distinct item is not found.
     */
    private Group findGroupContaining(Group group, Item item) throws Exception {
        Items items;
        int itemCount;
        int i;
        if ((group == null) || (item == null)) {
            return null;
        }
        items = group.getItems();
        itemCount = items.getCount();
        for (i = 0; i < itemCount; i++) {
            Item candidate = items.getItem(i);
            if (candidate == item) {
                return group;
            }
        }
        return null;
    }
    
    /**
     * Folds both strings into one non-negative int. Each char is cast to byte, keeping its low 8
     * bits, and the byte's parity picks a multiplier and XOR mask. An odd running value gets a
     * constant added. For first = "abc", 'a' is 97 (odd), so the seed is multiplied by 87 + 97 =
     * 184 and then XORed. int multiplication wraps silently.
     */
    private boolean computeHashA(String first, String second, IntRef pResult) {
        int hashVal;
        int i;
        int l;
        int value;
        if ((first == null) || (second == null) || (pResult == null)) {
            return false;
        }
        // Zeroed before the length check, so a first string under 3 chars returns false with the
        // result 0. Null arguments return false without touching the result.
        pResult.value = 0;
        l = first.length();
        if (l < 3) {
            return false;
        }
        hashVal = 1576706602;
        for (i = 0; i < l; i++) {
            value = (byte) first.charAt(i);
            if (value % 2 != 0) {
                hashVal *= (87 + value);
                hashVal = hashVal ^ 0x7db7bffd;
            } else {
                hashVal *= (99 - value);
                hashVal = hashVal ^ 0x777ebb7d;
            }
            if (hashVal % 2 != 0) {
                hashVal += 55;
            }
        }
        // second may be empty, in which case only the first string shapes the value.
        l = second.length();
        for (i = 0; i < l; i++) {
            value = (byte) second.charAt(i);
            if (value % 2 != 0) {
                hashVal *= (197 + value);
                hashVal = hashVal ^ 0x777edef7;
            } else {
                hashVal *= (11 + value);
                hashVal = hashVal ^ 0x7d77bedd;
            }
            if (hashVal % 2 != 0) {
                hashVal += 31;
            }
        }
        // Masking with 0x7fffffff clears the sign bit, so the reported value is always in
        // 0..2147483647.
        pResult.value = hashVal & 0x7fffffff;
        return true;
    }
    
    /**
     * Same folding scheme as computeHashA, with its own seed, multipliers, masks and added
     * constants. For 'a' (97, odd) in the first string, the multiplier is 43 + 97 = 140.
     */
    private boolean computeHashB(String first, String second, IntRef pResult) {
        int hashVal;
        int i;
        int l;
        int value;
        if ((first == null) || (second == null) || (pResult == null)) {
            return false;
        }
        pResult.value = 0;
        l = first.length();
        if (l < 3) {
            return false;
        }
        hashVal = 1841020104;
        for (i = 0; i < l; i++) {
            value = (byte) first.charAt(i);
            if (value % 2 != 0) {
                hashVal *= (43 + value);
                hashVal = hashVal ^ 0xbbedbded;
            } else {
                hashVal *= (199 - value);
                hashVal = hashVal ^ 0xefb7ebef;
            }
            if (hashVal % 2 != 0) {
                hashVal += 77;
            }
        }
        l = second.length();
        for (i = 0; i < l; i++) {
            value = (byte) second.charAt(i);
            if (value % 2 != 0) {
                hashVal *= (97 + value);
                hashVal = hashVal ^ 0xeffbbf7b;
            } else {
                hashVal *= (113 + value);
                hashVal = hashVal ^ 0xfbfd77bb;
            }
            if (hashVal % 2 != 0) {
                hashVal += 13;
            }
        }
        pResult.value = hashVal & 0x7fffffff;
        return true;
    }
    
    /**
     * Same scheme again with its own constants. Unlike the other two, it adds its constant when
     * the running value is even, not odd. For 'b' (98, even) in the first string, the multiplier
     * is 67 - 98 = -31.
     */
    private boolean computeHashC(String first, String second, IntRef pResult) {
        int hashVal;
        int i;
        int l;
        int value;
        if ((first == null) || (second == null) || (pResult == null)) {
            return false;
        }
        pResult.value = 0;
        l = first.length();
        if (l < 3) {
            return false;
        }
        hashVal = 1596484629;
        for (i = 0; i < l; i++) {
            value = (byte) first.charAt(i);
            if (value % 2 != 0) {
                hashVal *= (133 + value);
                hashVal = hashVal ^ 0xbef7ebbe;
            } else {
                hashVal *= (67 - value);
                hashVal = hashVal ^ 0xefbbdfde;
            }
            if (hashVal % 2 == 0) {
                hashVal += 81;
            }
        }
        l = second.length();
        for (i = 0; i < l; i++) {
            value = (byte) second.charAt(i);
            if (value % 2 != 0) {
                hashVal *= (201 + value);
                hashVal = hashVal ^ 0xbd7f77df;
            } else {
                hashVal *= (71 + value);
                hashVal = hashVal ^ 0x7ebed7e7;
            }
            if (hashVal % 2 == 0) {
                hashVal += 15;
            }
        }
        pResult.value = hashVal & 0x7fffffff;
        return true;
    }
    
    private void checkLicenseState() {
        if (licensed) {
            return;
        }
    }
    
    boolean isTrial() {
        return false;
    }
    
    boolean isLicensed() {
        return licensed;
    }
    
    boolean isUserDataFlag() {
        return userDataFlag;
    }
    
    boolean isExpiredCheck() {
        return false;
    }
    
    boolean isRestricted() {
        return false;
    }
    
    /**
     * An unknown or null-matching key falls back to 0, and 0 is returned even when the collection
     * has no groups at all.
     */
    int getSelectedGroupIndex() throws Exception {
        int groupIndex = groups.indexOf(groupSelected);
        if (groupIndex == -1) {
            groupIndex = 0;
        }
        return groupIndex;
    }
    
    /**
     * The status word comes from StateIO.lookupText, with one of two texts chosen by licensed.
     */
    public String getAbout() {
        String status;
        if (!licensed) {
            status = StateIO.lookupText("Fwbmvbujpo");
        } else {
            status = StateIO.lookupText("Mjdfotfe");
        }
        return "Dorvero PanelBar for JSP\r\nVersion 4.0 - Build 92 (" + status + ")\r\nCopyright (c) 2000-2007 Dorvero, Inc.";
    }
    
    public Object getUserData() {
        return userData;
    }
    
    /**
     * The value is stored before checkUserData runs, so the flag check always sees the new value.
     */
    public void setUserData(Object value) {
        userData = value;
        checkLicenseState();
        checkUserData();
    }
    
    public Groups getGroups() {
        return groups;
    }
    
    public Group getGroups(int index) throws Exception {
        return groups.getItem(index);
    }
    
    public Group getGroups(String key) throws Exception {
        return groups.getItem(key);
    }
    
    /**
     * Returns the held Font rather than a copy. Edits made through it are what writeTo later
     * saves.
     */
    public Font getButtonFont() {
        return buttonFont;
    }
    
    public Font getItemFont() {
        return itemFont;
    }
    
    public Font getItemHoverFont() {
        return itemHoverFont;
    }
    
    public int getLeft() {
        return left;
    }
    
    public void setLeft(int value) {
        left = value;
    }
    
    public int getTop() {
        return top;
    }
    
    public void setTop(int value) {
        top = value;
    }
    
    public int getZIndex() {
        return zIndex;
    }
    
    public void setZIndex(int value) {
        zIndex = value;
    }
    
    public int getWidth() {
        return width;
    }
    
    public void setWidth(int value) {
        width = value;
    }
    
    public int getSectionHeight() {
        return sectionHeight;
    }
    
    public void setSectionHeight(int value) {
        sectionHeight = value;
    }
    
    public int getItemSpacing() {
        return itemSpacing;
    }
    
    public void setItemSpacing(int value) {
        itemSpacing = value;
    }
    
    public int getIconWidth() {
        return iconWidth;
    }
    
    public void setIconWidth(int value) {
        iconWidth = value;
    }
    
    public int getIconHeight() {
        return iconHeight;
    }
    
    public void setIconHeight(int value) {
        iconHeight = value;
    }
    
    public String getPosition() {
        return position;
    }
    
    public void setPosition(String value) {
        position = value;
    }
    
    public String getGroupSelected() {
        return groupSelected;
    }
    
    public void setGroupSelected(String value) {
        groupSelected = value;
    }
    
    public String getOuterHighlightColor() {
        return outerHighlightColor;
    }
    
    public void setOuterHighlightColor(String value) {
        outerHighlightColor = value;
    }
    
    public String getOuterShadowColor() {
        return outerShadowColor;
    }
    
    public void setOuterShadowColor(String value) {
        outerShadowColor = value;
    }
    
    public String getInnerHighlightColor() {
        return innerHighlightColor;
    }
    
    public void setInnerHighlightColor(String value) {
        innerHighlightColor = value;
    }
    
    public String getInnerShadowColor() {
        return innerShadowColor;
    }
    
    public void setInnerShadowColor(String value) {
        innerShadowColor = value;
    }
    
    public String getBackgroundColor() {
        return backgroundColor;
    }
    
    public void setBackgroundColor(String value) {
        backgroundColor = value;
    }
    
    public String getBackgroundImage() {
        return backgroundImage;
    }
    
    public void setBackgroundImage(String value) {
        backgroundImage = value;
    }
    
    public String getButtonBackgroundImage() {
        return buttonBackgroundImage;
    }
    
    public void setButtonBackgroundImage(String value) {
        buttonBackgroundImage = value;
    }
    
    public String getButtonOuterHighlightColor() {
        return buttonOuterHighlightColor;
    }
    
    public void setButtonOuterHighlightColor(String value) {
        buttonOuterHighlightColor = value;
    }
    
    public String getButtonOuterShadowColor() {
        return buttonOuterShadowColor;
    }
    
    public void setButtonOuterShadowColor(String value) {
        buttonOuterShadowColor = value;
    }
    
    public String getButtonInnerHighlightColor() {
        return buttonInnerHighlightColor;
    }
    
    public void setButtonInnerHighlightColor(String value) {
        buttonInnerHighlightColor = value;
    }
    
    public String getButtonInnerShadowColor() {
        return buttonInnerShadowColor;
    }
    
    public void setButtonInnerShadowColor(String value) {
        buttonInnerShadowColor = value;
    }
    
    public String getButtonColor() {
        return buttonColor;
    }
    
    public void setButtonColor(String value) {
        buttonColor = value;
    }
    
    public String getClearPixelImage() {
        return clearPixelImage;
    }
    
    public void setClearPixelImage(String value) {
        clearPixelImage = value;
    }
    
    public String getLoadingText() {
        return loadingText;
    }
    
    public void setLoadingText(String value) {
        loadingText = value;
    }
    
    /**
     * checkLicense runs before the argument check, so even a rejected call may already have
     * appended its group. Codes 0..11 are accepted. detectBrowser then replaces the code whenever
     * userAgent matches a known browser, so the argument acts only as the fallback.
     */
    public String GeneratePanelBar(int nBrowserType) throws Exception {
        IntRef nType;
        ScriptWriter writer;
        checkLicense();
        if (!(nBrowserType >= 0) || !(nBrowserType <= 11)) {
            throw new Exception("Invalid parameter value");
        }
        nType = new IntRef(nBrowserType);
        detectBrowser(nType);
        writer = new ScriptWriter();
        PanelBarGenerator.writeBody(this, nType.value, writer);
        return writer.getText();
    }
    
    /**
     * The style sheet takes no browser code, so no argument check or detection happens here.
     */
    public String GenerateStyleSheet() throws Exception {
        ScriptWriter writer;
        checkLicense();
        writer = new ScriptWriter();
        PanelBarGenerator.writeStyle(this, writer);
        return writer.getText();
    }
    
    /**
     * Same checks and detection order as GeneratePanelBar, but the script is written instead of
     * the body.
     */
    public String GenerateJavaScript(int nBrowserType) throws Exception {
        IntRef nType;
        ScriptWriter writer;
        checkLicense();
        if (!(nBrowserType >= 0) || !(nBrowserType <= 11)) {
            throw new Exception("Invalid parameter value");
        }
        nType = new IntRef(nBrowserType);
        detectBrowser(nType);
        writer = new ScriptWriter();
        PanelBarGenerator.writeScript(this, nType.value, writer);
        return writer.getText();
    }
    
    public String GenerateOnLoadEvent() throws Exception {
        checkLicense();
        return PanelBarGenerator.writeOnLoad(this);
    }
    
    /**
     * Unlike the other Generate methods, this one declares no checked exception.
     */
    public String GenerateOnResizeEvent() {
        checkLicense();
        return PanelBarGenerator.writeOnResize(this);
    }
    
    /**
     * A missing file throws from the FileInputStream constructor before the try block, so nothing
     * is opened that needs closing.
     */
    public void LoadState(String szFileName) throws Exception {
        FileInputStream file;
        BufferedInputStream reader;
        IntRef status;
        int signature;
        boolean result;
        file = new FileInputStream(szFileName);
        reader = new BufferedInputStream(file);
        status = new IntRef(0);
        try {
            // The leading int must equal the fixed signature that SaveState writes. A mismatch or
            // failed read skips readFrom, leaves every field untouched, and ends in the exception
            // below.
            signature = StateIO.readInt(reader, status);
            if (status.value != 0 && signature == -1789118871) {
                result = readFrom(reader);
            } else {
                result = false;
            }
        } finally {
            // The reader is closed in finally, so the file is released even when readFrom throws.
            // The failure test happens only after the close.
            reader.close();
        }
        // One generic message covers a bad signature, a failed read, and a rejected format. After
        // a failure partway through readFrom, some fields already hold new values.
        if (!result) {
            throw new Exception("File I/O error occurred");
        }
    }
    
    /**
     * The caller's stream is read from its current position and is never closed here.
     */
    public void LoadState(InputStream in) throws Exception {
        IntRef status;
        int signature;
        boolean result;
        status = new IntRef(0);
        signature = StateIO.readInt(in, status);
        if (status.value != 0 && signature == -1789118871) {
            result = readFrom(in);
        } else {
            result = false;
        }
        if (!result) {
            throw new Exception("Stream I/O error occurred");
        }
    }
    
    /**
     * FileOutputStream creates or truncates the file before anything is written, so a failed save
     * leaves a short or empty file behind.
     */
    public void SaveState(String szFileName) throws Exception {
        FileOutputStream file;
        BufferedOutputStream writer;
        boolean result;
        file = new FileOutputStream(szFileName);
        writer = new BufferedOutputStream(file);
        try {
            result = StateIO.writeInt(writer, -1789118871);
            if (result) {
                result = writeTo(writer);
            }
        } finally {
            // Closing the buffered writer flushes buffered bytes to the file. This happens even
            // when writeTo fails, so the partial output is kept.
            writer.close();
        }
        if (!result) {
            throw new Exception("File I/O error occurred");
        }
    }
    
    /**
     * Writes the same signature and body as the file version, but the stream is neither flushed
     * nor closed here.
     */
    public void SaveState(OutputStream out) throws Exception {
        boolean result;
        result = StateIO.writeInt(out, -1789118871);
        if (result) {
            result = writeTo(out);
        }
        if (!result) {
            throw new Exception("Stream I/O error occurred");
        }
    }
    
    public String getUserAgent() {
        return userAgent;
    }
    
    public void setUserAgent(String value) {
        userAgent = value;
    }
    
    public int getBorderSize() {
        return borderSize;
    }
    
    public void setBorderSize(int nBorderSize) throws Exception {
        if (!((nBorderSize >= 0) && (nBorderSize <= 2))) {
            throw new Exception("Invalid property value");
        }
        borderSize = nBorderSize;
    }
    
    public int getButtonBorderSize() {
        return buttonBorderSize;
    }
    
    public void setButtonBorderSize(int nButtonBorderSize) throws Exception {
        if (!((nButtonBorderSize >= 0) && (nButtonBorderSize <= 2))) {
            throw new Exception("Invalid property value");
        }
        buttonBorderSize = nButtonBorderSize;
    }
    
    public boolean getAutoSizeToFrame() {
        return autoSizeToFrame;
    }
    
    public void setAutoSizeToFrame(boolean bAutoSizeToFrame) {
        autoSizeToFrame = bAutoSizeToFrame;
    }
    
    public int getHeight() {
        return height;
    }
    
    public void setHeight(int nHeight) {
        height = nHeight;
    }
    
    public int getButtonHeight() {
        return buttonHeight;
    }
    
    public void setButtonHeight(int nButtonHeight) {
        buttonHeight = nButtonHeight;
    }
    
    public String getScrollUpEnabledImage() {
        return scrollUpEnabledImage;
    }
    
    public void setScrollUpEnabledImage(String value) {
        scrollUpEnabledImage = value;
    }
    
    public String getScrollUpDisabledImage() {
        return scrollUpDisabledImage;
    }
    
    public void setScrollUpDisabledImage(String value) {
        scrollUpDisabledImage = value;
    }
    
    public String getScrollUpActiveImage() {
        return scrollUpActiveImage;
    }
    
    public void setScrollUpActiveImage(String value) {
        scrollUpActiveImage = value;
    }
    
    public String getScrollDownEnabledImage() {
        return scrollDownEnabledImage;
    }
    
    public void setScrollDownEnabledImage(String value) {
        scrollDownEnabledImage = value;
    }
    
    public String getScrollDownDisabledImage() {
        return scrollDownDisabledImage;
    }
    
    public void setScrollDownDisabledImage(String value) {
        scrollDownDisabledImage = value;
    }
    
    public String getScrollDownActiveImage() {
        return scrollDownActiveImage;
    }
    
    public void setScrollDownActiveImage(String value) {
        scrollDownActiveImage = value;
    }
    
    /**
     * Uses the same checks and browser detection as the other Generate methods, then combines
     * style, script and body through writeIncludeScript.
     */
    public String GenerateIncludeScript(int nBrowserType) throws Exception {
        IntRef nType;
        ScriptWriter writer;
        checkLicense();
        if (!(nBrowserType >= 0) || !(nBrowserType <= 11)) {
            throw new Exception("Invalid parameter value");
        }
        nType = new IntRef(nBrowserType);
        detectBrowser(nType);
        writer = new ScriptWriter();
        writeIncludeScript(nType.value, writer);
        return writer.getText();
    }
    
    /**
     * Starts from -1, so -1 is returned when userAgent is null, empty, or matches none of the
     * tested markers.
     */
    public int getDetectedBrowser() {
        IntRef nType;
        nType = new IntRef(-1);
        detectBrowser(nType);
        return nType.value;
    }
    
    public int getBehaviorFlags() {
        return behaviorFlags;
    }
    
    public void setBehaviorFlags(int value) {
        behaviorFlags = value;
    }
    
    public String getGeneratedPrefix() {
        return generatedPrefix;
    }
    
    /**
     * Rejects an empty value and any whitespace character anywhere, so "cs pb" or "cspb\t" throws.
     * A null value fails at value.length() with a NullPointerException.
     */
    public void setGeneratedPrefix(String value) throws Exception {
        int i;
        if (value.length() == 0) {
            throw new Exception("Invalid property value");
        }
        for (i = 0; i < value.length(); i++) {
            if (Character.isWhitespace(value.charAt(i))) {
                throw new Exception("Invalid property value");
            }
        }
        generatedPrefix = value;
    }
    
    public int getExpandMode() {
        return expandMode;
    }
    
    /**
     * Valid values are 0..2. Anything else throws, and the current mode stays unchanged.
     */
    public void setExpandMode(int nExpandMode) throws Exception {
        if (!((nExpandMode >= 0) && (nExpandMode <= 2))) {
            throw new Exception("Invalid property value");
        }
        expandMode = nExpandMode;
    }
    
    public int getEffect() {
        return effect;
    }
    
    /**
     * Only 0 and 1 are accepted.
     */
    public void setEffect(int nEffect) throws Exception {
        if (!((nEffect >= 0) && (nEffect <= 1))) {
            throw new Exception("Invalid property value");
        }
        effect = nEffect;
    }
    
    public int getIconPosition() {
        return iconPosition;
    }
    
    /**
     * Valid values are 0..3.
     */
    public void setIconPosition(int nIconPosition) throws Exception {
        if (!((nIconPosition >= 0) && (nIconPosition <= 3))) {
            throw new Exception("Invalid property value");
        }
        iconPosition = nIconPosition;
    }
    
    public boolean getFollowYScroll() {
        return followYScroll;
    }
    
    public void setFollowYScroll(boolean bFollowYScroll) {
        followYScroll = bFollowYScroll;
    }
    
    public int getGroupSpacing() {
        return groupSpacing;
    }
    
    public void setGroupSpacing(int nSpacing) {
        groupSpacing = nSpacing;
    }
    
    public String getGroupSpacingColor() {
        return groupSpacingColor;
    }
    
    public void setGroupSpacingColor(String value) {
        groupSpacingColor = value;
    }
    
    public String getSelectedButtonBackgroundImage() {
        return selectedButtonBackgroundImage;
    }
    
    public void setSelectedButtonBackgroundImage(String value) {
        selectedButtonBackgroundImage = value;
    }
    
    public Font getButtonHoverFont() {
        return buttonHoverFont;
    }
    
    /**
     * Searches groups in collection order. With duplicate IDs across groups, the item in the
     * earliest group is returned.
     */
    public Item FindItem(String szID) throws Exception {
        int groupCount;
        int i;
        Group group;
        Item item;
        if (szID == null) {
            return null;
        }
        groupCount = groups.getCount();
        for (i = 0; i < groupCount; i++) {
            group = groups.getItem(i);
            item = findItemInGroup(group, szID);
            if (item != null) {
                return item;
            }
        }
        return null;
    }
    
    /**
     * Uses findGroupContaining on each group in turn, so only the exact item instance is found. An
     * item whose group is no longer in the collection gives null.
     */
    public Group FindParentGroup(Item item) throws Exception {
        int groupCount;
        int i;
        Group group;
        Group parent;
        if (item == null) {
            return null;
        }
        groupCount = groups.getCount();
        for (i = 0; i < groupCount; i++) {
            group = groups.getItem(i);
            parent = findGroupContaining(group, item);
            if (parent != null) {
                return parent;
            }
        }
        return null;
    }
    
    public int getScrollMode() {
        return scrollMode;
    }
    
    /**
     * Valid values are 0..2, the same range readFrom does not enforce.
     */
    public void setScrollMode(int nScrollMode) throws Exception {
        if (!((nScrollMode >= 0) && (nScrollMode <= 2))) {
            throw new Exception("Invalid property value");
        }
        scrollMode = nScrollMode;
    }
    
    public int getDocType() {
        return docType;
    }
    
    /**
     * Valid values are 0..4.
     */
    public void setDocType(int nDocType) throws Exception {
        if (!((nDocType >= 0) && (nDocType <= 4))) {
            throw new Exception("Invalid property value");
        }
        docType = nDocType;
    }
    
    public boolean getInsertHandlers() {
        return insertHandlers;
    }
    
    public void setInsertHandlers(boolean bInsertHandlers) {
        insertHandlers = bInsertHandlers;
    }
    
    String getLocalImagePath() {
        return localImagePath;
    }
    
    String getServerImagePath() {
        return serverImagePath;
    }
    
    /**
     * Both path checks treat null and empty alike through StateIO.isNullOrEmpty.
     */
    boolean isUsingLocalImages() {
        return !StateIO.isNullOrEmpty(localImagePath);
    }
    
    boolean isImagesOnServer() {
        return !StateIO.isNullOrEmpty(serverImagePath);
    }
    
    /**
     * The space above and below a button lower than its section; 0 when the button has no height
     * of its own or fills the section.
     */
    int getButtonPadding() {
        // For example, sectionHeight 32 and buttonHeight 20 give (32 - 20) / 2 = 6. Integer
        // division drops the half, so buttonHeight 21 gives 5. A buttonHeight of 32 or more gives
        // 0.
        if (buttonHeight > 0 && buttonHeight < sectionHeight) {
            return (sectionHeight - buttonHeight) / 2;
        }
        return 0;
    }
}
