package obdalor.jlptv2listening;

import java.util.Arrays;
import java.util.List;

/**
 * The kuromoji ipadic dictionary files that commondata.zip unpacks into the files dir.
 */
public final class CommonDataFiles {
	public static final List<String> names = Arrays.asList(
			"characterDefinitions.bin",
			"connectionCosts.bin",
			"doubleArrayTrie.bin",
			"tokenInfoDictionary.bin",
			"tokenInfoFeaturesMap.bin",
			"tokenInfoPartOfSpeechMap.bin",
			"tokenInfoTargetMap.bin",
			"unknownDictionary.bin");
}
