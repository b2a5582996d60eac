package obdalor.jlptv2listening.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One mondai shu (test set), filled by Gson from res/raw/customdrawable.
 */
public final class MelroTia {
	private String name;
	private List<Mondai> mondais = new ArrayList<>();

	public String getName() {
		return name;
	}

	public List<Mondai> getMondais() {
		return mondais;
	}
}
