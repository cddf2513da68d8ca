package GarsaTra;

// an item of an ItemList
interface Part {
}
