// Stand-in (small working replacement) for the outside es7xa engine runtime: the base of every scene.
package ex7xa.game.scene;

public class SBase {

	public SBase() {
		Init();
	}

	// The argument reaches Bulid before Init runs.
	public SBase(Object arg) {
		Bulid(arg);
		Init();
	}

	public void Bulid(Object arg) {
	}

	public void Init() {
	}

	public void update() {
	}

	public void dispose() {
	}
}
